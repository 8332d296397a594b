/*
 * Phone-contacts page. onAttach reads the contact names, contact numbers and matched account JSON
 * from the fragment arguments, and registers a receiver that onDetach unregisters. onCreateView
 * builds the list adapter and, when there are contacts, runs refreshList. refreshList sorts the
 * contacts into parallel lists that the adapter reads. followFriend sends a follow request for one
 * uid. The getters expose the current data, which the host activity's returnResult reads back.
 */
package tt.chi.customer.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnect;

public class PhoneContactsFragment extends Fragment {
	private boolean visibleToUser = false;

	private SFProgrssDialog progressDialog = null;
	ColorStateList textColors;
	Context context = null;
	/**
	 * selectedIndex and pendingItems are package fields read and written by helpers outside this
	 * class.
	 */
	int selectedIndex;
	String inviteCode = "";
	private JSONArray followedJson = new JSONArray();
	private JSONArray unfollowedJson = new JSONArray();

	/**
	 * Parsed from the phoneSnsInfo argument. Each entry is matched by its uid against a contact
	 * number and carries user_id and follow.
	 */
	JSONArray phoneSnsJson = null;
	private ArrayList phoneNames = null;
	private ArrayList phoneNums = null;
	/**
	 * Keyed by contact number; refreshList puts false for each contact that matched no account
	 * entry.
	 */
	HashMap<String, Boolean> followStatusMap = new HashMap<String, Boolean>();
	/**
	 * For each listed contact, its position in phoneNums and phoneNames, in the order the contacts
	 * were added.
	 */
	List indexList = new ArrayList();

	List<JSONObject> followedItems = new ArrayList<JSONObject>();

	private HashMap stateMap = new HashMap();
	List<String> followedNames = new ArrayList<String>();
	List<String> followedUids = new ArrayList<String>();

	List<JSONObject> unfollowedItems = new ArrayList<JSONObject>();

	List<String> unfollowedNames = new ArrayList<String>();
	List<String> unfollowedUids = new ArrayList<String>();

	LayoutInflater inflater = null;
	ListView listView = null;

	FriendListAdapter2 adapter = null;
	private String phoneSnsInfo = null;
	ArrayList pendingItems = new ArrayList();
	/**
	 * Registered in onAttach for the ACTION_CHI_SEND_MSG action and unregistered in onDetach.
	 */
	private BroadcastReceiver accountReceiver = new SmsSentReceiver(this);

	/**
	 * Posts an empty JSON body to the follow path with s inserted as the id. FriendFollowHandler
	 * receives the response with the same s. Any exception while starting the request is printed
	 * and dropped.
	 */
	final void followFriend(String s) {
		try {

			WebServiceConnect wsconnect = new WebServiceConnect(new FriendFollowHandler(this, s), getActivity(), true);
			JSONObject json = new JSONObject();
			wsconnect.execute(String.format(
					"/c/friends/follow/%s", s), json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds all lists from scratch. A contact whose matched account entry has follow true is
	 * skipped. A matched but not-followed contact goes to the followed* lists. An unmatched
	 * contact goes to the unfollowed* lists and followStatusMap. Example: numbers [111, 222, 333]
	 * and entries {111, follow true} and {222, user_id u2, follow false} skip 111. The number 222
	 * is added with JSON uid u2, 333 with uid "", and indexList becomes [1, 2]. phoneNames must be
	 * at least as long as phoneNums.
	 */
	private void refreshList() {
		followedNames.clear();
		indexList.clear();
		unfollowedItems.clear();
		unfollowedNames.clear();
		unfollowedUids.clear();
		followStatusMap.clear();
		followedUids.clear();
		followedItems.clear();
		if (this.phoneNums == null || phoneNums == null)
			return;
		int size = phoneNums.size();
		Boolean flag = Boolean.valueOf(false);
		for (int i = 0; i < size; i++) {
			flag = Boolean.valueOf(false);
			String userId = "";
			boolean flag1;
			try {
				// A null account array counts as zero entries, so every contact lands in the
				// unfollowed lists.
				int k = phoneSnsJson != null ? phoneSnsJson.length() : 0;
				int i1 = 0;
				flag1 = false;
				do {
					if (i1 >= k)
						break;
					JSONObject phonejson = phoneSnsJson.getJSONObject(i1);
					if (((String) phoneNums.get(i)).equals(phonejson.getString("uid"))) {
						flag = Boolean.valueOf(true);
						// The last matching entry sets userId, because the scan goes on past a
						// match whose follow is false.
						userId = phonejson.optString("user_id");
						if (phonejson.optBoolean("follow")) {
							flag1 = true;
							break;
						}
					}
					i1++;
				} while (true);
				if (!flag1) {
					// The JSON's uid holds the account user_id, while the *Uids lists hold the
					// contact number.
					JSONObject json = new JSONObject();
					json.put("followed", false);
					json.put("uid", userId);
					String s = (String) phoneNums.get(i);
					String s1 = (String) phoneNames.get(i);
					if (flag) {
						followedItems.add(json);
						followedNames.add(s1);
						followedUids.add(s);
					} else {
						unfollowedItems.add(json);
						unfollowedNames.add(s1);
						unfollowedUids.add(s);
						followStatusMap.put(s, Boolean.valueOf(false));
					}
					indexList.add(Integer.valueOf(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The adapter must already exist, which is why onCreateView creates it before calling
		// refreshList.
		adapter.notifyDataSetChanged();
	}

	public ArrayList getPhoneNames() {
		return phoneNames != null ? phoneNames : null;
	}

	public ArrayList getPhoneNums() {
		return phoneNums != null ? phoneNums : null;
	}

	/**
	 * Serialises the current account array. This is null when no phoneSnsInfo argument was given
	 * or it failed to parse.
	 */
	public String getPhoneSnsInfo() {
		return phoneSnsJson != null ? phoneSnsJson.toString() : null;
	}
 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs before onCreateView, so the contact data and colours are ready when the list is built.
	 * getArguments must be non-null, because the host always sets a bundle.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		context = activity;

		XmlResourceParser xmlparser = getResources().getXml(R.drawable.tv_blue);

		textColors = null;
		try {
			// textColors stays null if the colour XML cannot be parsed.
			textColors = ColorStateList.createFromXml(getResources(), xmlparser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bundle bundle = getArguments();

		phoneSnsInfo = bundle.getString("phoneSnsInfo");
		phoneNames = (ArrayList) bundle.getSerializable("phoneNameInfo");
		phoneNums = (ArrayList) bundle.getSerializable("phoneNumInfo");

		try {
			if (phoneSnsInfo != null)
				phoneSnsJson = new JSONArray(phoneSnsInfo);
		} catch (JSONException el) {
			el.printStackTrace();
		}
		CustomApplication application = (CustomApplication) getActivity().getApplication();
		JSONObject json = application.getUserJson();
		try {
			// An invite code missing from the user JSON is caught and leaves inviteCode empty.
			inviteCode = ((JSONObject) json.optJSONObject("user")).getString("invite_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 注册广播接受者
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("ACTION_CHI_SEND_MSG");
		getActivity().registerReceiver(accountReceiver, ifilter);

	}
 
	public View onCreateView(LayoutInflater inflater_param,
			ViewGroup container, Bundle savedInstanceState) {
		View page = inflater_param.inflate(R.layout.addresslist, container,
				false);
		inflater = inflater_param;
		// Views are wired on every create, with or without saved state.
		listView = (ListView) page.findViewById(R.id.addresslistview);
		TextView toastTextView = (TextView) page
				.findViewById(R.id.tv_toast);
		// The adapter is created on every view creation, so it always points at the lists of this
		// fragment instance.
		adapter = new FriendListAdapter2(this, context);

		listView.setAdapter(adapter);
		// With no contact names, only the empty-state text shows and the lists stay empty.
		if (phoneNames == null || phoneNames.size() == 0) {
			toastTextView.setVisibility(View.VISIBLE);
		} else {
			toastTextView.setVisibility(View.GONE);
			refreshList();
		}
		return page;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with registerReceiver in onAttach, so the receiver is unregistered each time the
		// fragment detaches.
		getActivity().unregisterReceiver(accountReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
	}

	private static final String contactColumns[] = new String[] {
			"display_name", "data1", "photo_id", "contact_id", "photo_uri" };

}
