/*
 * Runs the find-friends screen: source sections, a search box with a result list, and follow
 * actions. onCreate registers a receiver for account-change broadcasts, starts a
 * FindfriendRefresher thread and shows a blocking progress dialog. Friend data comes from three
 * sources: the server's bound-account list, Weibo followers read with the Weibo SDK, and the
 * phone's contacts. The Weibo and contacts uids are sent to the server to find registered users,
 * with replies going to handler objects built with this activity. Tapping a source opens
 * InviteAndFollowActivity with every list, and its result replaces them here.
 */
package tt.chi.customer.friend;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

public class FindfriendActivity extends FragmentActivity implements SearchView.OnQueryTextListener, DefineConstants {

	/**
	 * Search result users; markUserFollowed matches them by their user_id field.
	 */
	JSONArray userList = null;
	/**
	 * Created in onCreate; queryRegisteredFriends, loadWeiboFollowers, loadAvatar and
	 * onActivityResult all post through it, so they rely on onCreate having run.
	 */
	Handler handler = null;
	ImageView sinaFlag = null;
	ImageView phoneFlag = null;
	private SearchView searchView;

	private LinearLayout sinaFriendsLayout; // 新浪微博
	private LinearLayout qqFriendsLayout; // 手机QQ
	private LinearLayout wechatFriendsLayout; // 微信
	private LinearLayout phoneFriendsLayout; // 通信录  
	private LinearLayout sameCityLayout; // 热门
	private LinearLayout nearLayout; // 附近
	private LinearLayout recommendLayout; // 推荐
	private ListView searchListView;
	private BaseAdapter searchAdapter;
	private ImageView backImageView;
    CustomApplication app;	
	private LinearLayout belowSearchLayout;
	private RelativeLayout searchLayout;
	/**
	 * Shared by startup, search and follow; each creator checks for null first, so only one dialog
	 * is shown at a time.
	 */
	SFProgrssDialog progressDialog = null;
	private Oauth2AccessToken accessToken;
	private FriendshipsAPI friendshipsApi;
	/**
	 * weiboSnsInfo holds the server's per-user follow entries, weiboUserInfo the follower
	 * profiles, and weiboUids the ids sent to the server.
	 */
	JSONArray weiboSnsInfo = null;
	JSONArray weiboUserInfo = null;
	JSONArray weiboUids = new JSONArray();
	/**
	 * phoneNames and phoneNumbers are parallel lists in contact order; phoneUids holds the same
	 * numbers as JSON for the server query.
	 */
	private ArrayList phoneNames = new ArrayList();
	private ArrayList phoneNumbers = new ArrayList();
	private JSONArray phoneUids = new JSONArray();
	JSONArray phoneSnsInfo = null;
	/**
	 * Set by updatePhoneFollowFlag and updateWeiboFollowFlag; true when at least one found user is
	 * not yet followed.
	 */
	boolean phoneUnfollowed;
	boolean weiboUnfollowed;

	/**
	 * TYPE_* choose the provider in queryRegisteredFriends, MSG_* are handler message codes, and
	 * REQUEST_WEIBO_INVITE matches the request code 1 that openInviteActivity passes.
	 */
	private final int TYPE_WEIBO = 1;
	private final int TYPE_PHONE = 2;
	private final int MSG_NO_TOKEN = 3;
	private final int MSG_REFRESH_LIST = 4;
	private final int REQUEST_WEIBO_INVITE = 1;
	private final int REQUEST_PHONE_INVITE = 2;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private SnsAccountReceiver accountChangeReceiver = null;
	
	/**
	 * readPhoneContacts reads columns by position (0 name, 1 number, 4 photo URI), so reordering
	 * this array changes what it reads.
	 */
	private static final String[] contactColumns = { 
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID, 
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
		ContactsContract.CommonDataKinds.Phone.PHOTO_URI 
	};		

	/**
	 * 提取微博用户的基本信息
	 * @param snsInfo
	 * @return
	 */
	JSONArray simplifyUsers(JSONArray snsInfo) {
		
		// Keeps only id, idstr, screen_name and profile_image_url. An entry missing any of them
		// throws before users.put and is skipped. For example, 3 entries where the second lacks
		// idstr give 2 results. A null or empty input gives an empty array.
		JSONArray users = new JSONArray();
		
		if (snsInfo!=null && snsInfo.length() > 0) {
			for (int i=0;i<snsInfo.length();i++) {
				try {
					JSONObject user = snsInfo.getJSONObject(i);
					JSONObject userInfo = new JSONObject();
					userInfo.put("id", user.getString("id"));
					userInfo.put("idstr", user.getString("idstr"));
					userInfo.put("screen_name", user.getString("screen_name"));
					userInfo.put("profile_image_url", user.getString("profile_image_url"));
					users.put(userInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return users;
		
	}
	/**
	 * 加载绑定的用户帐号
	 */
    final void loadSinaAccounts() {

		// Sends an empty JSON object as the request argument; BindStatusHandler receives the
		// reply.
		JSONObject post_data = new JSONObject();
        new WebServiceConnectGet(new BindStatusHandler(this), this).execute(new String[]{"/bc/sns/accounts", post_data.toString()});
        
    }
    
    /**
     * 查询某平台已注册的关注人
     * @param type
     */
    void queryRegisteredFriends(int type) {

    	// Any type other than TYPE_WEIBO is treated as the phone provider. An empty uid array
    	// skips the network and posts MSG_REFRESH_LIST, so the screen still refreshes.
    	try {
    		
    		JSONObject post_data = new JSONObject();
        	if (type==TYPE_WEIBO) {
        		post_data.put("provider", "weibo");
        		if (weiboUids.length()==0) {
        			Message message = handler.obtainMessage();
        			message.what = MSG_REFRESH_LIST;
        			handler.sendMessage(message);
        			return;
        		} else {
        			post_data.put("uids", weiboUids);
        		}
        	} else {
        		post_data.put("provider", "phone");
        		if (phoneUids.length()==0) {
        			Message message = handler.obtainMessage();
        			message.what = MSG_REFRESH_LIST;
        			handler.sendMessage(message);
        			return;
        		} else {
        			post_data.put("uids", phoneUids);
        		}
        	}
        	// Posts provider and uids; FriendDataHandler gets the type so it can tell which source
        	// the reply belongs to.
        	new WebServiceConnect(new FriendDataHandler(this, type), this).execute(new String[]{"/c/friends/registered_sns_friends", post_data.toString()});
        	
    	} catch(Exception e) {
    		
    		e.printStackTrace();    		
    	}
    }

    private boolean isMobileNumber(String tel)  {
        // matches() requires the whole string to fit: exactly 11 digits starting with 1, with the
        // next two digits limited by the pattern.
        Pattern p = Pattern.compile("^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$");
        Matcher m = p.matcher(tel);
    	
    	return m.matches();

    }
    
    /**
     * 除去电话中的空格、+86和-
     * @param tel
     * @return
     */
    private String normalizePhone(String tel) {
    	
    	// Example: "+86 135-1234-5678" becomes "13512345678". "+86" is removed wherever it
    	// appears, not only at the start, and tel must not be null.
    	return tel.replaceAll(" ", "").replaceAll("[+]86", "").replaceAll("-", "");
    	
    }
	
	final void loadWeiboFollowers() {

		// Needs a stored token with a valid session; otherwise MSG_NO_TOKEN is posted and nothing
		// is requested.
		accessToken = AccessTokenKeeper.readAccessToken(this);
		if (accessToken != null && accessToken.isSessionValid()) {

			friendshipsApi = new FriendshipsAPI(this, "YOUR_WEIBO_APP_KEY", accessToken);
			// The token's uid must be numeric, or parseLong throws NumberFormatException.
			long uid = Long.parseLong(accessToken.getUid());
			// Asks for one page of up to 200 followers from cursor 0; followersListener receives
			// the reply.
			friendshipsApi.followers(uid, 200, 0, false, followersListener);

		} else {

			Message message = handler.obtainMessage();
			message.what = MSG_NO_TOKEN;
			handler.sendMessage(message);			
		} 
		
	}
	
	/**
	 * Created when the activity object is constructed, so it already exists before onCreate and
	 * before loadWeiboFollowers uses it.
	 */
	private RequestListener followersListener = new WeiboFriendListener(this);

	/**
	 * 打开备选好友列表界面
	 * @param position
	 */
    private void openInviteActivity(int position) {

    	// JSON arrays go across as strings and are left out when null; the name and number lists
    	// go as Serializable extras even when empty.
    	Intent intent = new Intent(this, InviteAndFollowActivity.class);

    	intent.putExtra("position", position);
    	if (weiboUserInfo != null)
    		intent.putExtra("weiboUserInfo", weiboUserInfo.toString());
    	if (weiboSnsInfo != null) 
    		intent.putExtra("weiboSnsInfo", weiboSnsInfo.toString());
    	intent.putExtra("phoneNameInfo", phoneNames);
    	if (phoneSnsInfo!=null)
    		intent.putExtra("phoneSnsInfo", phoneSnsInfo.toString());
    	intent.putExtra("phoneNumInfo", phoneNumbers);
    	// Request code 1 is REQUEST_WEIBO_INVITE, the only code onActivityResult handles.
    	startActivityForResult(intent, 1);
    	
    }

    /**
     * Lets helper classes that hold the activity reach the private openInviteActivity.
     */
    static void switchTab(FindfriendActivity activity, int position) {
    	activity.openInviteActivity(position);
    }

    final void setCurrentTab(int position) {
    	openInviteActivity(position);
    }

    /**
     * 刷新好友数据：先查绑定的帐号，再取微博粉丝和通讯录
     */
    final void refreshFriends() {
    	loadSinaAccounts();
    }
    
    /**
     * Sets weiboUnfollowed when there are uids and the server info is missing, differs in count,
     * or has any entry whose follow is false or absent.
     */
    final void updateWeiboFollowFlag() {
    	
    	// Null entries in weiboSnsInfo count toward the length comparison but are skipped in the
    	// scan. For example, 3 uids with 3 entries, one of them with follow false, sets the flag.
    	weiboUnfollowed = false;
    	if (weiboUids.length() > 0) {
    		
    		if (weiboSnsInfo != null && weiboSnsInfo.length() > 0) {
    			
    			if (weiboUids.length() == weiboSnsInfo.length()) {

    				int total = weiboSnsInfo.length();    				
    				for (int i=0;i<total;i++) {
    					
    					JSONObject snsUser = weiboSnsInfo.optJSONObject(i);
    					if (snsUser != null) {
    						boolean follow = snsUser.optBoolean("follow",false);
    						if (follow==false) {
    							
    							weiboUnfollowed = true;
    							break;
    						}
    					}
    				}
    				
    			} else {
    				
    				weiboUnfollowed = true;
    			}
    			
    			
    		} else {
    			
    			weiboUnfollowed = true;
    		}
    	} 
    	
    }
    
    
    private void searchUsers(String query) {

    	// A dialog is created only if none is showing; touches outside it do not cancel it, and
    	// BlockingKeyListener handles its keys.
    	if (progressDialog==null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.setCanceledOnTouchOutside(false); 
			progressDialog.setOnKeyListener(new BlockingKeyListener(this));
			progressDialog.show();
		}
    	
    	try {
    		
    		JSONObject post_data = new JSONObject();
    		// The keyword is URL-encoded as UTF-8 into the query string, and the request carries
    		// no body argument; an encoding failure is caught below.
    		new WebServiceConnectGet(new SearchResultHandler(this), this).execute(new String[]{"/c/user/search?keyword="+URLEncoder.encode(query, "UTF-8")});
    		
    	} catch(Exception e) {

    		e.printStackTrace();    		
    	}    
    	
    }

    final void updatePhoneFollowFlag() {
    	
    	// Same rules as updateWeiboFollowFlag, applied to the phone arrays. For example, 5 numbers
    	// but 4 server entries sets the flag.
    	phoneUnfollowed = false;
    	if (phoneUids.length() > 0) {
    		
    		if (phoneSnsInfo != null && phoneSnsInfo.length() > 0) {    			
    			
    			if (phoneUids.length() == phoneSnsInfo.length()) {

    				int total = phoneSnsInfo.length();    				
    				for (int i=0;i<total;i++) {
    					
    					JSONObject snsUser = phoneSnsInfo.optJSONObject(i);
    					if (snsUser != null) {
    						boolean follow = snsUser.optBoolean("follow",false);
    						if (follow==false) {
    							
    							phoneUnfollowed = true;
    							break;
    						}
    					}
    				}
    				
    			} else {
    				
    				phoneUnfollowed = true;
    			}
    			
    			
    		} else {
    			
    			phoneUnfollowed = true;
    		}
    	} 
    	    	
    }
    
    /**
     * 关注操作
     * @param uid
     */
    final void followUser(String uid) {

    	// Reuses a dialog that is already showing; otherwise shows a new one.
    	if (progressDialog==null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
    	
    	try {
    		
    		JSONObject post_data = new JSONObject();
    		// The uid is inserted into the path; AddFollowHandler also gets the uid so the reply
    		// can be tied to that user.
    		new WebServiceConnect(new AddFollowHandler(this, uid), this).execute(new String[]{String.format("/c/friends/follow/%s", uid), post_data.toString()});
    		
    	} catch(Exception e) {
    		
    		e.printStackTrace();    		
    	}    
    	
    }
    
    /**
     * 读取手机通讯录
     */
    final void readPhoneContacts() {

		// Each phone row is one number, so a contact with two numbers adds two entries. The lists
		// are appended to and not cleared first.
		ContentResolver resolver = this.getContentResolver();

		// 获得所有的联系人
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactColumns, null, null, null);
		// 循环遍历
		if (cursor != null) {

			int PHONES_DISPLAY_NAME_INDEX = 0;
			int PHONES_NUMBER_INDEX = 1;
			int PHONES_PATH = 4;

			while (cursor.moveToNext()) {

				String phoneNumber = this.normalizePhone(cursor.getString(PHONES_NUMBER_INDEX));

				if (!TextUtils.isEmpty(phoneNumber) || isMobileNumber(phoneNumber)) {

					// 得到联系人名称
					String contactName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
					String path = cursor.getString(PHONES_PATH);

					phoneNames.add(contactName);
					phoneNumbers.add(phoneNumber);
					phoneUids.put(phoneNumber);
				}
			}
			cursor.close();
		} 

		// With no numbers there is nothing to query, so the dialog is dismissed and nulled here,
		// letting the next caller create a fresh one.
		if (phoneUids.length()>0) {
			
			this.queryRegisteredFriends(TYPE_PHONE);
		
		} else {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
    		progressDialog = null;						
		}
		
	}
	
	/**
	 * 将某个用户标记为已关注
	 * @param uid
	 */
    final void markUserFollowed(String uid) {

    	// Every entry whose user_id matches is marked, then the adapter is told to redraw. A null
    	// userList does nothing.
    	if (userList != null) {
    		
    		int total = userList.length();
    		for (int i=0;i<total;i++) {
    			
    			JSONObject user = userList.optJSONObject(i);
    			if (user.optString("user_id").equals(uid)) {
    				try {
    					user.put("follow", true);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    		// searchAdapter must already exist, which initSearchList ensures.
    		searchAdapter.notifyDataSetChanged();    		
    	}
    	
    }
	
    /**
     * Each section gets its own listener object, built with this activity.
     */
    private void bindSectionViews() {
		
		sinaFriendsLayout = (LinearLayout) findViewById(R.id.sina_friends);
		qqFriendsLayout = (LinearLayout) findViewById(R.id.qq_friends);
		wechatFriendsLayout = (LinearLayout) findViewById(R.id.wechat_friends);
		phoneFriendsLayout = (LinearLayout) findViewById(R.id.phone_friends);
		sinaFriendsLayout.setOnClickListener(new FirstTabClickListener(this));
		qqFriendsLayout.setOnClickListener(new SecondTabClickListener(this));
		wechatFriendsLayout.setOnClickListener(new TabTwoClickListener(this));
		phoneFriendsLayout.setOnClickListener(new TabThreeClickListener(this));

		sameCityLayout = (LinearLayout) findViewById(R.id.layoutsamecity);
		nearLayout = (LinearLayout) findViewById(R.id.layoutnear);
		recommendLayout = (LinearLayout) findViewById(R.id.layoutrecommend);
		sameCityLayout.setOnClickListener(new PopularComingSoonClickListener(this));
		nearLayout.setOnClickListener(new NearbyComingSoonClickListener(this));
		recommendLayout.setOnClickListener(new RecommendComingSoonClickListener(this));

    }

    /**
     * 将某个微博用户标记为已关注状态
     * @param uid
     */
    final void markWeiboFollowed(String uid) {
    	
    	// Changes the stored entries in place and does not refresh any view, unlike
    	// markUserFollowed.
    	if (weiboSnsInfo!=null && weiboSnsInfo.length() > 0 && uid!=null) {
    	
    		int total = weiboSnsInfo.length();
    		for (int i=0;i<total;i++) {
    			
    			JSONObject snsInfo = weiboSnsInfo.optJSONObject(i);
    			if (uid.equals(snsInfo.optString("user_id"))) {
    				try {
						snsInfo.put("follow", true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
    			}
    		}
    	
    	}
    }
    
    /**
     * 初始化搜索列表
     */
    final void initSearchList() {
    	
    	// Sets searchAdapter, which markUserFollowed uses, so this must run before any search
    	// result is marked.
    	searchListView = (ListView)findViewById(R.id.search_listview);
    	searchAdapter = new SearchResultAdapter(this);
    	searchListView.setAdapter(searchAdapter);
    	
    }
    
	/**
	 * 加载头像
	 * @param imageView
	 * @param image_path
	 */
	public void loadAvatar(ImageView imageView, String image_path, String image_ver) {
		
		// Packs the target view, image version and this activity's handler into the message handed
		// to the downloader together with the path.
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 1;
		msg.arg1 = 0;
		msg.h = handler;
	    msg.activity = this;
	    msg.imageView = imageView;
	    msg.image_ver = image_ver;
	    msg.imagetype = 3;

	    new BitmapPreDownload().PreDownloadPath(image_path, msg, false);	
	}	
	
	/**
	 * 接收邀请好友界面的返回结果
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	super.onActivityResult(requestCode, resultCode, data);    	
    	
    	// Only request code 1 with result code 4096 is handled. The lists are replaced. A
    	// JSONException skips the refresh message.
    	if (requestCode == REQUEST_WEIBO_INVITE && resultCode == 4096) {
    		
        	try {
        		
        		// data must be non-null when these codes match. weiboUids is rebuilt from each
        		// profile's id so it stays aligned with weiboUserInfo.
        		String userInfo = data.getStringExtra("weiboUserInfo");
        		if (userInfo!=null) {
        			weiboUserInfo = new JSONArray(userInfo);
        			weiboUids = new JSONArray();
        			for (int i=0;i<weiboUserInfo.length();i++) {
        				
        				JSONObject user = (JSONObject)weiboUserInfo.get(i);        			
        				String id = user.getString("id");
        				weiboUids.put(id);
        			}
        		}
        		
        		String snsInfo = data.getStringExtra("weiboSnsInfo");
        		if (snsInfo!=null) {
        			weiboSnsInfo = new JSONArray(snsInfo);        			
        		}
        		
        		// Names and numbers are copied into the existing lists, which are cleared even
        		// when the extra is missing.
        		ArrayList names = (ArrayList)data.getSerializableExtra("phoneNameInfo");
        		phoneNames.clear();
        		if (names!=null && names.size() > 0) {
        			for (int i=0;i<names.size();i++) {
        				
        				Object name = names.get(i);
            			phoneNames.add(name);
        			}
        		}
        		
        		ArrayList numbers = (ArrayList)data.getSerializableExtra("phoneNumInfo");
        		phoneNumbers.clear();
        		if (numbers!=null && numbers.size() > 0) {
        			for (int i=0;i<numbers.size();i++) {
        				
        				Object number = numbers.get(i);
        				phoneNumbers.add(number);	
        			}
        		}
        		
        		String follows = data.getStringExtra("phoneSnsInfo");
        		if (follows != null) {
        			phoneSnsInfo = new JSONArray(follows);
        		}
        		
    			// Posted only after every extra has been applied, so the refresh sees the complete
    			// replacement.
    			Message message = handler.obtainMessage();
    			message.what = MSG_REFRESH_LIST;
    			handler.sendMessage(message);
    			
        	} catch(JSONException e) {
        		
        		e.printStackTrace();
        	}
        		
    	}
    	
    }
    
	/**
	 * 声明界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_findfriend);  		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.find_friend_title);
		
	    app = (CustomApplication)this.getApplication();   	
	    
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.findfriend_title);
		// setBackground exists from API 16 onward; older devices use setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			
			titleLayout.setBackground(app.getDrawableMainTileBackGround());
			
		} else { 
			
			titleLayout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		}		

		bindSectionViews();
		
		sinaFlag = (ImageView)findViewById(R.id.sina_flag);
	    phoneFlag = (ImageView)findViewById(R.id.phone_flag);
  	    
		belowSearchLayout = (LinearLayout) findViewById(R.id.friend_below);
		searchLayout = (RelativeLayout) findViewById(R.id.friend_below_search_listview);	    
		searchView = (SearchView)findViewById(R.id.searchview);
		searchView.setOnQueryTextListener(this);		
		
		backImageView = (ImageView)findViewById(R.id.imageview_bak);
		backImageView.setOnClickListener(new BackClickListener2(this));
	    
        // The handler is created before the receiver is registered and the refresher thread
        // starts, so their callbacks always find it set.
        handler = new FindfriendHandler(this);
        
        accountChangeReceiver = new SnsAccountReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tt.chi.customer.weibosnsaccount.change");
        intentFilter.addAction("tt.chi.customer.weibosnsaccount.num_changed");
        registerReceiver(accountChangeReceiver, intentFilter);
        
    	new Thread(new FindfriendRefresher(this)).start();
        
        // Shown after the refresher thread starts; touches outside do not cancel it, and
        // FindfriendKeyListener handles its keys.
        if (progressDialog==null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.setCanceledOnTouchOutside(false); 
			progressDialog.setOnKeyListener(new FindfriendKeyListener(this));
			progressDialog.show();
		}    	
    
	}
	
	/**
	 * 销毁视图时的操作
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(accountChangeReceiver);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		
		// Any text swaps the source sections for the search results area; clearing the text swaps
		// them back. Returning false leaves SearchView's default handling in place.
		if (newText!=null && newText.length() > 0) {
			
			belowSearchLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			
		} else {
			
			searchLayout.setVisibility(View.GONE);
			belowSearchLayout.setVisibility(View.VISIBLE);
		}
		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// Shows the results area before the request finishes; returning false lets SearchView run
		// its default submit action.
		searchLayout.setVisibility(View.VISIBLE);
		this.searchUsers(query);
		return false;
	}

}
