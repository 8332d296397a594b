/*
 * Lays out the contact list of PhoneContactsFragment in two groups held by the fragment. The
 * follow group is followedItems with followedUids and followedNames, and the invite group is
 * unfollowedItems with unfollowedUids and unfollowedNames. Each non-empty group gets a label row,
 * and one separator row sits between them when both exist. getCount and getItemViewType derive
 * this layout from the group sizes. getView maps a position back to an index in its group and
 * attaches a follow or SMS-invite listener keyed by that index.
 */
package tt.chi.customer.friend;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

class FriendListAdapter2 extends BaseAdapter {

	final PhoneContactsFragment fragment;

	/**
	 * getItemViewType must return values from 0 to viewTypeCount - 1, because the list keeps
	 * recycled views apart by type.
	 */
	private final int viewTypeCount = 3;
	private final int viewTypeLabel = 0;
	private final int viewTypeContact = 1;
	private final int viewTypeSeparator = 2;

	public FriendListAdapter2(PhoneContactsFragment _fragment, Context context) {
		fragment = _fragment;
		fragment.context = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		if ((fragment.followedItems.size() == 0) && (fragment.unfollowedItems.size() == 0)) {
			return 0;
		} else if ((fragment.followedItems.size() != 0) && (fragment.unfollowedItems.size() != 0)) {
			// With both groups, three rows are added for the two labels and the separator. For
			// example, 5 entries in indexList give 8 rows.
			return fragment.indexList.size() + 3;
		} else {
			// Only one group exists, so just its single label row is added.
			return fragment.indexList.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int flag;
		if ((fragment.followedItems.size() != 0) && (fragment.unfollowedItems.size() != 0)) {
			// Example with 2 followed contacts: position 0 is a label, 1 and 2 are followed
			// contacts, 3 is the separator, 4 is the invite label, and 5 onward are invite
			// contacts.
			if (position == 0 || position == fragment.followedItems.size() + 2) {
				flag = viewTypeLabel;
			} else if (position == fragment.followedItems.size() + 1) {
				flag = viewTypeSeparator;
			} else {
				flag = viewTypeContact;
			}
		} else {
			// With a single group, only position 0 is a label and every later position is a
			// contact.
			if (position == 0) {
				flag = viewTypeLabel;
			} else {
				flag = viewTypeContact;
			}
		}
		return flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder2 labelViewHolder = null;
		AddressViewHolder addressViewHolder = null;
		View view = convertView;
		int type = getItemViewType(position);

		// Fresh views get a holder of their type as tag. The separator gets no holder because it
		// shows nothing variable.
		if (null == convertView) {
			if (type == viewTypeLabel) {
				view = fragment.inflater.inflate(R.layout.label_item_layout, parent, false);
				labelViewHolder = new LabelViewHolder2(fragment);
				labelViewHolder.labelView = (TextView) view.findViewById(R.id.tv_label);
				view.setTag(labelViewHolder);
			} else if (type == viewTypeContact) {
				view = LayoutInflater.from(fragment.context).inflate(R.layout.addresslistitem, null);
				addressViewHolder = new AddressViewHolder(fragment);
				addressViewHolder.usernameView = (TextView) view.findViewById(R.id.addressusername);
				addressViewHolder.telView = (TextView) view.findViewById(R.id.addressusertel);
				addressViewHolder.inviteView = (TextView) view.findViewById(R.id.addressinvite);
				view.setTag(addressViewHolder);
			} else if (type == viewTypeSeparator) {
				view = fragment.inflater.inflate(R.layout.separator_line_layout, parent, false);
			}
		} else {
			// The list recycles views only within the same view type, so the tag cast matches the
			// holder created for that type.
			if (type == viewTypeLabel) {
				labelViewHolder = (LabelViewHolder2) convertView.getTag();
			} else if (type == viewTypeContact) {
				addressViewHolder = (AddressViewHolder) convertView.getTag();
				addressViewHolder.inviteView.setVisibility(View.VISIBLE);
			}
		}

		Log.d("FriendListAdapter", "postion : " + position);
		if (type == viewTypeLabel) {
			Log.d("FriendListAdapter", "TYPE1");

			// Position 0 shows the add label only when a follow group exists. Every other label,
			// including the one at followed + 2, shows the invite label.
			if (position == 0 && fragment.followedItems.size() > 0) {
				labelViewHolder.labelView.setText(fragment.getString(R.string.str_add_label));
			} else {
				labelViewHolder.labelView.setText(fragment.getString(R.string.str_invite_label));
			}
		} else if (type == viewTypeContact) {
			Log.d("FriendListAdapter", "TYPE2");
			int pos = 0;
			String uid = null;
			String name = null;
			try {
				// The first branch handles positions 1 to followedItems.size() when followed
				// contacts exist. Every other contact row falls to the invite branch.
				if ((fragment.followedItems.size() > 0 || fragment.unfollowedItems.size() <= 0) && (fragment.followedItems.size() <= 0 || position <= fragment.followedItems.size())) {
					if (fragment.followedItems.size() > 0 && position <= fragment.followedItems.size()) {
						// Example: position 2 maps to followed index 1.
						pos = position - 1;
						JSONObject object = fragment.followedItems.get(pos);
						uid = fragment.followedUids.get(pos);
						name = fragment.followedNames.get(pos);

						// A missing "followed" key counts as not followed, so the row offers the
						// follow action.
						if (!object.optBoolean("followed", false)) {
							addressViewHolder.inviteView.setText(fragment.getString(R.string.str_no_attention));
							addressViewHolder.inviteView.setTextColor(fragment.textColors);
						} else {
							addressViewHolder.inviteView.setText(fragment.getString(R.string.str_attention));
							addressViewHolder.inviteView.setTextColor(Color.parseColor("#999999"));
							addressViewHolder.inviteView.setClickable(false);
						}
					}
				} else {
					if (fragment.followedItems.size() <= 0 && fragment.unfollowedItems.size() > 0) {
						pos = position - 1;
					} else {
						// Invite rows come after the label, the followed rows, the separator and
						// the second label. Example: with 2 followed contacts, position 5 maps to
						// invite index 0.
						pos = position - fragment.followedItems.size() - 3;
					}
					JSONObject object = fragment.unfollowedItems.get(pos);
					uid = fragment.unfollowedUids.get(pos);
					name = fragment.unfollowedNames.get(pos);
					// Every invite uid needs an entry in followStatusMap. Unboxing a missing value
					// throws, and the catch below then leaves the row unfilled.
					if (fragment.followStatusMap.get(uid)) {
						addressViewHolder.inviteView.setText(fragment.getResources().getString(R.string.str_invited));
						addressViewHolder.inviteView.setTextColor(Color.parseColor("#999999"));
						addressViewHolder.inviteView.setClickable(false);
					} else {
						addressViewHolder.inviteView.setText(fragment.getResources().getString(R.string.str_invite));
						addressViewHolder.inviteView.setTextColor(fragment.textColors);
					}
				}
				addressViewHolder.usernameView.setText(name);
				addressViewHolder.telView.setText(uid);
				// The tag is an index within the row's own group. InviteSmsClickListener reads it
				// against unfollowedUids, and FollowClickListener reads it against followedItems.
				addressViewHolder.inviteView.setTag(pos);
				// The listener is chosen by comparing the shown text with string resources, so the
				// invite and follow texts must stay distinct from the invited and followed texts.
				if (addressViewHolder.inviteView.getText().equals(fragment.getString(R.string.str_invite))) {
					addressViewHolder.inviteView.setOnClickListener(new InviteSmsClickListener(FriendListAdapter2.this));
				} else if (addressViewHolder.inviteView.getText().equals(fragment.getString(R.string.str_no_attention))) {
					addressViewHolder.inviteView.setOnClickListener(new FollowClickListener(FriendListAdapter2.this));
				} else {
					addressViewHolder.inviteView.setOnClickListener(null);
				}

			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
}
