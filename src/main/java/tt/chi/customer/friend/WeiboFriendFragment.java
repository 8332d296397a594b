/*
 * Shows a user's Weibo contacts split into registered users not yet followed and unregistered
 * users, and drives following the former and inviting the latter. Contact JSON arrives as fragment
 * arguments in onAttach; buildFriendLists turns it into index-aligned lists and per-index state
 * that the adapter, the avatar loaders and the helper classes read and write through
 * package-private fields. Background work reports back through uiHandler, mostly with message 100,
 * which refreshes the list and drops the shared progressDialog. Contents are shown directly while
 * the stored token is valid, otherwise through loadIfVisible's background thread.
 */
package tt.chi.customer.friend;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import tt.chi.customer.R;
import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

public class WeiboFriendFragment extends Fragment implements OnScrollListener{
	
	/**
	 * Decoded avatars keyed by index into followedUsers and unfollowedUsers respectively; onDetach
	 * recycles them.
	 */
	SparseArray<Bitmap> followedAvatarCache;
	SparseArray<Bitmap> unfollowedAvatarCache;
	
	/**
	 * Avatar loads started per index, checked in onScrollStateChanged so a row already loading is
	 * not requested twice.
	 */
	private SparseArray<BitmapLoadTask>followedAvatarTasks;
	private SparseArray<BitmapLoadTask>unfollowedAvatarTasks;
	
	ColorStateList textColorList;
	ListView friendListView;
	
	BaseAdapter listAdapter;
	
	UsersAPI usersApi;
	FriendshipsAPI friendshipsApi;
	Oauth2AccessToken accessToken;

	AuthInfo authInfo;
	SsoHandler ssoHandler;
	
	private int loginType;
	
	RelativeLayout emptyLayout;

	private boolean viewCreated = false;
	
	SFProgrssDialog progressDialog = null;
	LayoutInflater layoutInflater = null;
	
	/**
	 * Parsed from the "weiboUserInfo" argument: the full contact list.
	 */
	JSONArray weiboUserJson = null;
	
	private View rootView = null;//缓存Fragment视图
	
	/**
	 * Parsed from the "weiboSnsInfo" argument: server entries matched to contacts by uid, each
	 * with a follow flag.
	 */
	JSONArray weiboSnsJson = null;
	
	JSONArray registeredUids = new JSONArray();
	
	TextView emptyTextView = null;
	
	private boolean needsRefresh = true;
	
	/**
	 * For each listed contact, its index in weiboUserJson, in list order.
	 */
	List listPositions = new ArrayList();//微博用户列表索引
	
	/**
	 * Registered contacts not yet followed; followedSnsInfos holds each one's matching server
	 * entry at the same index, which followUser relies on.
	 */
	List followedUsers = new ArrayList();
	private List followedSnsInfos = new ArrayList();
	/**
	 * Unregistered contacts; followStates, shareResults and the unfollowed avatar maps are all
	 * keyed by index into this list.
	 */
	List unfollowedUsers = new ArrayList();
	
	/**
	 * Per unfollowed contact, whether an invite was posted, with keys 0 to size-1;
	 * savedFollowStates keeps a copy across view recreation.
	 */
	HashMap<Integer, Boolean> followStates = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> savedFollowStates = new HashMap<Integer, Boolean>();
	
	/**
	 * One slot per bulk invite, added by ShareWaitRunnable and set true by InviteShareListener.
	 */
	List shareResults = new ArrayList();
	
	/**
	 * Each pool lets up to seven avatar loads or follow requests run at once.
	 */
	private ExecutorService avatarExecutor = Executors.newFixedThreadPool(7);
	ExecutorService followExecutor = Executors.newFixedThreadPool(7);

	private String weiboUserInfoText = null;
	private String weiboSnsInfoText = null;
	
	/**
	 * idstr of each user followed in this session, appended by FollowTaskHandler, broadcast with
	 * each follow and merged back by getFollowedSnsInfo.
	 */
	ArrayList followedIds = new ArrayList();
	
	Handler uiHandler = new FriendHandler(this);
	
	/**
	 * Keeps only id, idstr, screen_name and profile_image_url from each user; a user missing any
	 * of these makes getString throw and is left out, and null or empty input yields an empty
	 * array.
	 */
	final JSONArray simplifyUsers(JSONArray users){
		JSONArray simplified = new JSONArray();
		
		if(users!=null && users.length()>0){
			for(int i=0; i<users.length(); i++){
				try {
					JSONObject user = users.getJSONObject(i);
					JSONObject simple = new JSONObject();
					
					simple.put("id", user.getString("id"));
					simple.put("idstr", user.getString("idstr"));
					simple.put("screen_name", user.getString("screen_name"));
					simple.put("profile_image_url", user.getString("profile_image_url"));
					simplified.put(simple);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		}
		
		return simplified;
	}
	
	RequestListener followListener = new UserInfoListener(this);
	
	RequestListener statusListener = new UsersListListener(this);
	
	/**
	 * The flag becomes FollowTaskHandler's showToast, so true means toasts and a UI refresh for
	 * that reply.
	 */
	private WebServiceConnect createFollowTask(JSONObject userJson, boolean isAll){
		WebServiceConnect followTask = new WebServiceConnect(new FollowTaskHandler(this, userJson, isAll),
				getActivity(), true);
		return followTask;
	}
		
	/**
	 * Posts the token details as one JSON body to /bc/sns/accounts, with BindResultHandler taking
	 * the reply; if building or starting the request throws, the progress dialog is dismissed
	 * here.
	 */
	final void saveSnsAccount(String provider, String accessToken, String uid, 
			long tokenCreate, long expiresIn, String oauthVersion, String uname){
		try {
			JSONObject jsonBind = new JSONObject();
			
			jsonBind.put("provider", provider);
			jsonBind.put("access_token", accessToken);
			jsonBind.put("uid", uid);
			jsonBind.put("token_create", tokenCreate);
			jsonBind.put("expires_in", expiresIn);
			jsonBind.put("oauth_version", oauthVersion);
			jsonBind.put("uname", uname);
			
	        WebServiceConnect bindTask = new WebServiceConnect(new BindResultHandler(this), 
	        		getActivity(), true);
	        bindTask.execute("/bc/sns/accounts", jsonBind.toString());
		} catch (Exception e) {
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			e.printStackTrace();
		}
    }
	
	/**
	 * pos indexes both followedUsers and followedSnsInfos, and the path uses the server entry's
	 * user_id, e.g. user_id 42 gives /c/friends/follow/42, with an empty JSON object as body.
	 * Single follows use execute; bulk follows run on followExecutor so up to seven proceed
	 * together. Any exception is logged.
	 */
	final void followUser(int pos, boolean isSingle){
		
		try {
			JSONObject jsonFollow = new JSONObject();

			JSONObject snsUser  = (JSONObject) followedSnsInfos.get(pos);
			
			WebServiceConnect followTask = 
					createFollowTask((JSONObject) followedUsers.get(pos), isSingle);
			
			if(isSingle==true){
				followTask.execute(String.format("/c/friends/follow/%s", snsUser.optString("user_id")), jsonFollow.toString());
			}else{
				String followUrlPath = String.format("/c/friends/follow/%s", snsUser.optString("user_id"));
				followTask.executeOnExecutor(followExecutor, followUrlPath, jsonFollow.toString());	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing while the fragment is hidden from the user; otherwise reuses any open progress
	 * dialog and starts WeiboAuthRunnable on a new thread.
	 */
	private void loadIfVisible(){
		if(getUserVisibleHint()==true){
			
			if(progressDialog==null){
				progressDialog = new SFProgrssDialog(getActivity(), "");
				progressDialog.show();	
			}
			
			Thread checkThread = new Thread(new WeiboAuthRunnable(this));
			checkThread.start();	
		}
	}
	
	/**
	 * Rebuilds the lists, then swaps the list for the empty-state view when the adapter reports no
	 * rows; FriendHandler's message 2 does the reverse switch.
	 */
	final void showContent(){
		buildFriendLists();
		
		 if (listAdapter.getCount() > 0) {
				
		}
		else{
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
				
				emptyTextView.setText(getString(R.string.has_no_data));
			}
			
			if (friendListView != null) {
				friendListView.setVisibility(View.GONE);
			}
		}
		
		listAdapter.notifyDataSetChanged();
	}
	
	final void logoutWeibo(){
		LogoutAPI logoutApi = new LogoutAPI(getActivity(), "YOUR_WEIBO_APP_KEY", 
				AccessTokenKeeper.readAccessToken(getActivity()));
		
		logoutApi.logout(new LogoutListener(this));
	}
	
	/**
	 * Asks the server which of registeredUids have accounts, with SnsAccountHandler taking the
	 * reply; with no uids no request is sent.
	 */
	final void checkRegisteredFriends(){
		try {
			JSONObject checkJson = new JSONObject();
			
			checkJson.put("provider", "weibo");
			
			if(registeredUids.length()!=0){
				checkJson.put("uids", registeredUids);
				
				WebServiceConnect checkTask = new WebServiceConnect(new SnsAccountHandler(this), 
						getActivity(), true);
				checkTask.execute("/c/friends/registered_sns_friends", checkJson.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * True only when every followedUsers entry carries followed true, as set by FollowTaskHandler;
	 * an empty list gives true.
	 */
	final boolean isAllFollowed(){
		boolean ret = true;
		for(Object data : followedUsers){
			JSONObject user = (JSONObject) data;
			if(user.optBoolean("followed", false) == false){
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Shows a non-cancelable dialog, creates a fresh seven-thread follow pool and starts
	 * LoadAllRunnable on its own thread.
	 */
	final void followAll(){
		
		if(progressDialog==null){
			progressDialog = new SFProgrssDialog(getActivity(), "");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		followExecutor = Executors.newFixedThreadPool(7);
		
		Thread followThread = new Thread(new LoadAllRunnable(this));
		followThread.start();
	}
	
	/**
	 * Matches each contact's idstr against the server entries' uid. Registered and already
	 * followed contacts are left out entirely; registered but unfollowed ones go to followedUsers
	 * with their entry, and the rest go to unfollowedUsers with follow state false.
	 */
	private void buildFriendLists(){
		listPositions.clear();
		
		followedUsers.clear();
		followedSnsInfos.clear();
		unfollowedUsers.clear();
		
		followStates.clear();
	
		if(weiboUserJson!=null){
			if(weiboUserJson.length()==0){
				CommonFun.myToast(getActivity(), "获取微博用户数为0", Toast.LENGTH_LONG);
			}
			for(int i=0; i<weiboUserJson.length(); i++){
				try {
			    	JSONObject user = weiboUserJson.getJSONObject(i);
			    	
			    	JSONObject snsInfo = null;
			    	
			    	Boolean registered = false;
			    	Boolean followed = false;
			    	
			    	// le is 0 without server entries, so every contact then counts as
			    	// unregistered.
			    	for(int j=0, le=weiboSnsJson!=null ? weiboSnsJson.length() : 0; j<le; j++){
			    		snsInfo = weiboSnsJson.getJSONObject(j);
			    		if(user.optString("idstr").equals(snsInfo.optString("uid"))==true){
			    			registered = true;
			    			if(snsInfo.optBoolean("follow")==true){
			    				followed = true;
			    			}
			    			break;
			    		}
			    	}
			    	
			    	if(followed==false){
				    	JSONObject listItem = new JSONObject(); 
				    	listItem.put("screen_name", user.optString("screen_name"));
				    	listItem.put("followed", false);
				    	
				    	// snsInfo is the matching entry here, because the search breaks on a
				    	// match.
				    	if(registered==true){
				    		followedUsers.add(user);
				    		followedSnsInfos.add(snsInfo);
				    	}
				    	else{
				    		unfollowedUsers.add(user);
				    		followStates.put(unfollowedUsers.size()-1, false);
				    	}
				    	
				    	listPositions.add(i);
			    	}
				} catch (JSONException e) {
					e.printStackTrace();
				}		
			}
		
			// Saved states from a previous view override the fresh false values by index.
			if(savedFollowStates!=null && savedFollowStates.size()>0){
				for(int i=0; i<savedFollowStates.size(); i++){
					followStates.put(i, savedFollowStates.get(i));
				}
			}
			
			// Prefetches avatars for the first seven rows across both lists in order; with 3
			// registered and 10 unregistered users, i 0-2 load followed indexes 0-2 and i 3-6 load
			// unfollowed indexes 0-3.
			int i = 0, totalNum = followedUsers.size() + unfollowedUsers.size();
			
			int num = totalNum > 7 ? 7 : totalNum;
			
			for(; i<num; i++){
				if(avatarExecutor!=null){
					JSONObject user = null;
					BitmapLoadTask avatarTask = null;
					
					if(i<followedUsers.size()){
						user = (JSONObject) followedUsers.get(i);
						avatarTask = new BitmapLoadTask(this, followedAvatarCache, followedAvatarTasks, i);
					}
					else{
						user = (JSONObject) unfollowedUsers.get(i-followedUsers.size());
						avatarTask = new BitmapLoadTask(this, unfollowedAvatarCache, unfollowedAvatarTasks, i-followedUsers.size());
					}
					
					String bmpUrl = user.optString("profile_image_url");
					
					if(avatarTask!=null){
						avatarTask.executeOnExecutor(avatarExecutor, bmpUrl);
					}
				}
			}
		}
	}
	
	/**
	 * Reads keys 0 to size-1, the contiguous keys buildFriendLists writes; any false makes the
	 * result false and an empty map gives true.
	 */
	final boolean isAllChecked(){
		boolean checked = true;
		for(int i=0, len=followStates.size(); i<len; i++){
			checked = ((Boolean)followStates.get(i)).booleanValue()==true ? checked : false;
		}
		return checked;
	}
	
	/**
	 * Clears shareResults before the wait thread refills it with one slot per unfollowed user, so
	 * slots from an earlier run cannot count as done.
	 */
	final void waitForShareCompletion(){
		
		if(progressDialog==null){
			progressDialog = new SFProgrssDialog(getActivity(), "");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();	
		
		shareResults.clear();
		
		Thread shareWaitThread = new Thread(new ShareWaitRunnable(this));
		shareWaitThread.start();
	}
	
	public String getWeiboUserInfo(){
		String ret = null;
		if(weiboUserJson!=null){
			ret = weiboUserJson.toString();
		}
		return ret;
	}

	/**
	 * Posts an invite status carrying the current user's invite_code, the friend's screen_name and
	 * a bundled image; pos indexes unfollowedUsers and is handed to InviteShareListener. If
	 * invite_code cannot be read the method returns without posting.
	 */
	public void shareInviteCode(int pos, boolean isShared){
		String code = "";
		String friendName = "";
		
		JSONObject userJson = ((CustomApplication)getActivity().getApplication()).getUserJson().optJSONObject("user");
		
		try {
			code = userJson.getString("invite_code");
			friendName = ((JSONObject)unfollowedUsers.get(pos)).optString("screen_name");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		String content = String.format("邀请码：%s 这家店不错，菜很好吃！【我正在使用吃饭饭app，下载地址http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer】", code);
		content = content + getString(R.string.str_char) + friendName;
		
		Bitmap shareBmp = BitmapFactory.decodeResource(getResources(), R.drawable.erweima_user_300);

		StatusesAPI statusApi = new StatusesAPI(getActivity(), "YOUR_WEIBO_APP_KEY", accessToken);
		statusApi.upload(content, shareBmp, null, null, 
				new InviteShareListener(this, isShared, pos));	
	}
	
	/**
	 * Marks follow true on each server entry whose uid is in followedIds and returns the whole
	 * array as text, or null when there is none; a later buildFriendLists then leaves those users
	 * out.
	 */
	public String getFollowedSnsInfo(){
		if(weiboSnsJson!=null && followedIds!=null){
			for(int i=0, numF=followedIds.size(); i<numF; i++){
				String followedId = (String) followedIds.get(i);
				
				for(int j=0; j<weiboSnsJson.length(); j++){
					if(followedId.equals(weiboSnsJson.optJSONObject(j).optString("uid"))){
						try {
							weiboSnsJson.optJSONObject(j).put("follow", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
		return weiboSnsJson!=null ? weiboSnsJson.toString() : null;
	}
	
	/**
	 * Hands activity results to the SSO handler so an SSO login started from this fragment can
	 * complete.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (ssoHandler != null) {
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	

	/**
	 * A malformed user array skips parsing the server array, leaving it null. Caches and the
	 * adapter are made here so they exist before onCreateView attaches the adapter.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		XmlResourceParser xrp = getResources().getXml(R.drawable.tv_blue);
		
		textColorList = null;
		try {
			textColorList = ColorStateList.createFromXml(getResources(), xrp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		weiboUserInfoText = getArguments().getString("weiboUserInfo");
		weiboSnsInfoText = getArguments().getString("weiboSnsInfo");
		try {
			if(weiboUserInfoText!=null){
				weiboUserJson = new JSONArray(weiboUserInfoText);
			}
			if(weiboSnsInfoText!=null){
				weiboSnsJson = new JSONArray(weiboSnsInfoText);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		accessToken = AccessTokenKeeper.readAccessToken(activity);
		
		followedAvatarCache = new SparseArray<Bitmap>();
    	unfollowedAvatarCache = new SparseArray<Bitmap>();
    	
    	followedAvatarTasks = new SparseArray<BitmapLoadTask>();
    	unfollowedAvatarTasks = new SparseArray<BitmapLoadTask>();
    	
		listAdapter = new FriendListAdapter(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// shutdownNow interrupts running avatar and follow tasks and drops queued ones.
		if(avatarExecutor!=null){
			avatarExecutor.shutdownNow();
		}
		
		if(followExecutor!=null){
			followExecutor.shutdownNow();
		}
		
		if(followedAvatarCache!=null){
			for(int i=0, le=followedAvatarCache.size(); i<le; i++){
				Bitmap bmp = followedAvatarCache.get(i);
				if(bmp!=null && !bmp.isRecycled()){
					bmp.recycle();
				}
			}	
		}
		
		if(unfollowedAvatarCache!=null){
			for(int j=0, len=unfollowedAvatarCache.size(); j<len; j++){
				Bitmap bmp = unfollowedAvatarCache.get(j);
				if(bmp!=null && !bmp.isRecycled()){
					bmp.recycle();
				}
			}
		}
		shareResults.clear();
		followedSnsInfos.clear();
		followedUsers.clear();
		unfollowedUsers.clear();
		listPositions.clear();
		savedFollowStates.clear();
	}

	/**
	 * Both binding branches apply the same test: a valid token not yet past its expiry time shows
	 * contents directly, otherwise loadIfVisible runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.sinalist, container, false);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.sinalayout);
		emptyTextView = (TextView) rootView.findViewById(R.id.no_bind_data);
		friendListView = (ListView) rootView.findViewById(R.id.sinalistview);
		friendListView.setAdapter(listAdapter);
		friendListView.setOnScrollListener(this);
		layoutInflater = inflater;
		
        loginType = new CustomApplication().getLoginType();
        
        long currentTime = new Date().getTime();
        
        if(((CustomApplication)getActivity().getApplication()).getWeiboBind()==false){
    		
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        	Log.i("timetime", sdf.format(new Date(accessToken.getExpiresTime())));

        	if(accessToken!=null && accessToken.isSessionValid()==true && accessToken.getExpiresTime()>=currentTime){
        		showContent();
        	}
        	else{
        		loadIfVisible();
        	}
        }
        else{
        	if(accessToken!=null && accessToken.isSessionValid()==true && accessToken.getExpiresTime()>=currentTime){
        		showContent();	
        	}
        	else{
        		loadIfVisible();
        	}
        }
        
        // Set last, so setUserVisibleHint does nothing until the list exists.
        viewCreated = true;
        
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		viewCreated = false;
		
		// Copies states so buildFriendLists can restore them when the view is recreated.
		for(int i=0, len=followStates.size(); i<len; i++){
			savedFollowStates.put(i, followStates.get(i));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	/**
	 * When scrolling stops, starts avatar loads for visible rows with neither a bitmap nor a
	 * pending task. Row 0 never loads; with F registered users, rows 1 to F map to
	 * followedUsers[row-1] and rows from F+3 to unfollowedUsers[row-F-3], so with F=2 row 5 loads
	 * unfollowed index 0. Without registered users, row r maps to unfollowedUsers[r-1].
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case OnScrollListener.SCROLL_STATE_IDLE:
			int first = friendListView.getFirstVisiblePosition();
			int last = friendListView.getLastVisiblePosition();
			
			for(; first<=last; first++){
				JSONObject user = null;
				String bmpUrl = null;
				BitmapLoadTask imgTask = null;
				
				if(followedUsers.size()>0 && first>=1 && first<=followedUsers.size()){
					if(followedAvatarCache.get(first-1)==null){
						if(followedAvatarTasks.get(first-1)==null){
							imgTask = new BitmapLoadTask(this, followedAvatarCache, followedAvatarTasks, first-1);
							// Registering the task before it runs keeps a later idle event from
							// starting a duplicate.
							followedAvatarTasks.put(first-1, imgTask);
							
							user = (JSONObject) followedUsers.get(first-1);
						}
					}
				}
				else if(followedUsers.size()>0 && first>followedUsers.size()){
					if(first<followedUsers.size()+3){
						continue;// the two rows after the registered users carry no avatar
					}
					if(unfollowedAvatarCache.get(first-followedUsers.size()-3)==null){
						if(unfollowedAvatarTasks.get(first-followedUsers.size()-3)==null){
							imgTask = new BitmapLoadTask(this, unfollowedAvatarCache, unfollowedAvatarTasks, first-followedUsers.size()-3);
							unfollowedAvatarTasks.put(first-followedUsers.size()-3, imgTask);
							
							user = (JSONObject) unfollowedUsers.get(first-followedUsers.size()-3);
						}
					}
				}
				else{
					if(first>=1){
						if(unfollowedAvatarCache.get(first-1)==null){
							if(unfollowedAvatarTasks.get(first-1)==null){
								imgTask = new BitmapLoadTask(this, unfollowedAvatarCache, unfollowedAvatarTasks, first-1);
								unfollowedAvatarTasks.put(first-1, imgTask);
								
								user = (JSONObject) unfollowedUsers.get(first-1);
							}
						}
					}
				}
				
				if(avatarExecutor!=null && imgTask!=null && user!=null){
					bmpUrl = user.optString("profile_image_url");
					imgTask.executeOnExecutor(avatarExecutor, bmpUrl);
				}
			}
			break;
		}
	}

	/**
	 * Each time the fragment becomes visible after its view exists, the same token test as
	 * onCreateView either rebuilds and shows the lists or starts loadIfVisible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if(isVisibleToUser==true && viewCreated==true){   
			CustomApplication customApp = (CustomApplication) getActivity().getApplication();
			long currentTime = new Date().getTime();
        	if(customApp.getWeiboBind()==false){
        		
        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        		Log.i("timetime", sdf.format(new Date(accessToken.getExpiresTime())));
        		
        		if(accessToken!=null && accessToken.isSessionValid()==true && accessToken.getExpiresTime()>=currentTime){
            		showContent();
        		}
        		else{
        			loadIfVisible();
        		}
        	}
        	else{
        		if(accessToken!=null && accessToken.isSessionValid()==true && accessToken.getExpiresTime()>=currentTime){
            		showContent();	
        		}
        		else{
        			loadIfVisible();
        		}
        	}
		}
    }
	
}
