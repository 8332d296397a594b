/*
 * Shows one user's profile page and drives its network loads. onCreate works out which user is
 * shown, binds the views, wires the listeners and starts with loadUserInfo behind a progress
 * dialog. The later loads are package-visible, so the reply handlers built here can continue from
 * them. Those handlers share the activity's fields: the reply JSON, the feed list, the paging
 * cursor and the progress dialog. Every request goes through WebServiceConnectGet except
 * following, which posts through WebServiceConnect.
 */
package chi.customer.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * Home page of the user given by the "user_id" extra (the signed-in user's own without it): header,
 * counters, follow button, the user's feed ten per page, and the ways into the user's lists. The
 * loads run as a chain: profile, stats, follow state (another user's page only), feed.
 */
public class MyHomePageActivity extends Activity implements View.OnClickListener {
	String userId;
	/**
	 * True only when the page's user equals the signed-in user's _id; it is set once in onCreate.
	 */
	boolean ownProfile;
	JSONObject relationJson;
	JSONObject statsJson;
	/**
	 * Passed as senjson.h with every image request; it stays null until onCreate creates it.
	 */
	Handler imageHandler = null;
	/**
	 * Shared with the reply handlers. Null means no dialog is showing, which loadFeed checks so it
	 * never opens a second one.
	 */
	SFProgrssDialog progressDialog = null;

	TextView cateEvaluateNumber, evaluateEateryNumber, cateCollectNumber, collectEateryNumber;
	TextView followNumber, fanNumber;
	String nickName;
	TextView nicknameText, idText;
	ImageView sexImage, headPhotoView;
	TextView followButton;

	ArrayList feedItems = new ArrayList();
	/**
	 * Paging cursor sent as next_id; 0 asks for the first page.
	 */
	Long nextId = 0L;
	PullToRefreshScrollView scrollView;
	ListView listView;
	HomeFeedAdapter listAdapter;
	TextView noCommentsText;

	private void loadUserInfo() {
		// Its reply goes to AvatarInfoHandler, and the user id is appended as a path segment.
		new WebServiceConnectGet(new AvatarInfoHandler(this), this).execute("/c/user/" + userId);
	}

	/**
	 * Takes the id as a parameter, unlike the other loads, which read the userId field.
	 */
	final void loadStats(String userId) {
		new WebServiceConnectGet(new UserStatsHandler(this), this).execute("/c/user/stats?user_id=" + userId);
	}

	final void loadRelation() {
		// A GET on the same path that followUser posts to, read by FollowStatusTaskHandler as the
		// current follow state.
		new WebServiceConnectGet(new FollowStatusTaskHandler(this), this).execute("/c/friends/follow/" + userId);
	}

	final void loadFeed(boolean showProgress) {
		// A dialog is created only when one is asked for and none is open, so the dialog opened in
		// onCreate is reused for the first page.
		if (showProgress && progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		// Example: userId 7 with nextId 0 requests /c/newsfeeds?user_id=7&page_size=10&next_id=0,
		// the first page of ten.
		new WebServiceConnectGet(new HomeListLoadHandler(this), this)
				.execute("/c/newsfeeds?user_id=" + userId + "&page_size=10&next_id=" + nextId);
	}

	final void loadNewsfeeds(boolean showProgress) {
		// Forwards to loadFeed unchanged.
		loadFeed(showProgress);
	}

	final void followUser() {
		// The POST body is an empty JSON object; only the path names the user to follow.
		new WebServiceConnect(new FollowHandler(this), this).execute("/c/friends/follow/" + userId, new JSONObject().toString());
	}

	final void unfollowUser() {
		// Uses the three-argument WebServiceConnectGet, unlike the plain reads, and
		// UnfollowHandler receives the reply.
		new WebServiceConnectGet(new UnfollowHandler(this), true, this).execute("/c/friends/follow/" + userId);
	}

	/**
	 * The head photo: a user image (type 3) by the user's _id.
	 */
	final void loadImage(ImageView imageView, String id, String ver, boolean big) {
		// Passes no parent fallback and type 3, so the comment-image fields stay unset.
		loadImage(imageView, id, ver, 3, null, null, 0, big);
	}

	/**
	 * The three pinglun_par values are used only when imagetype is 2 (a comment image with its
	 * parent's image as the fallback).
	 */
	final void loadImage(ImageView imageView, String address, String fileVer, int imagetype,
			String pinglun_par_url, String pinglun_par_ver, int pinglun_par_type) {
		// This overload always requests the normal size, with big set to false.
		loadImage(imageView, address, fileVer, imagetype, pinglun_par_url, pinglun_par_ver, pinglun_par_type, false);
	}

	private void loadImage(ImageView imageView, String address, String fileVer, int imagetype,
			String pinglun_par_url, String pinglun_par_ver, int pinglun_par_type, boolean big) {
		// The request record carries the handler, target view and version with the download, so
		// the result can be delivered back to that view.
		EatClassBackMsg senjson = new EatClassBackMsg();
		senjson.what = 1;
		senjson.arg1 = 0;
		senjson.h = imageHandler;
		senjson.activity = this;
		senjson.imageView = imageView;
		senjson.image_ver = fileVer;
		if (imagetype == 2) {
			senjson.pinglun_par_url = pinglun_par_url;
			senjson.pinglun_par_type = pinglun_par_type;
			senjson.pinglun_par_ver = pinglun_par_ver;
		}
		senjson.imagetype = imagetype;
		new BitmapPreDownload().PreDownloadPath(address, senjson, big);
	}

	final void setListViewHeightBasedOnChildren(ListView listView) {
		// Delegates to CommonFun so that handlers can reach it through the activity.
		CommonFun.setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * The back button and the four counter areas; each list opens for this page's user.
	 */
	@Override
	public void onClick(View v) {
		// Every id not matched below, the back button included, finishes the activity; a new
		// clickable view wired here without a case would close the screen.
		Class<?> target;
		switch (v.getId()) {
		case R.id.layout_commentDish:
			target = CateEvaluateActivity.class;
			break;
		case R.id.layout_commentEatery:
			target = EateryEvaluateActivity.class;
			break;
		case R.id.layout_collectDish:
			target = CateCollectionActivity.class;
			break;
		case R.id.layout_collectEatery:
			target = CollectEateryActivity.class;
			break;
		default:
			finish();
			return;
		}
		Intent intent = new Intent(this, target);
		// The list screens receive the id under the key "userId", while this activity itself reads
		// "user_id".
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_homepage);

		CustomApplication application = (CustomApplication) getApplication();
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.homepage_title);
		// setBackground exists from API 16; older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(application.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(application.getDrawableMainTileBackGround());
		}
		String myId = null;
		// If the stored user JSON lacks user._id, the exception is logged and myId stays null.
		try {
			myId = application.getUserJson().getJSONObject("user").getString("_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No user_id extra means the signed-in user's own page.
		userId = getIntent().getStringExtra("user_id");
		if (userId == null) {
			userId = myId;
		}
		// With an explicit user_id and a null myId, ownProfile is false.
		ownProfile = userId.equals(myId);

		nicknameText = (TextView) findViewById(R.id.homepage_nickname);
		idText = (TextView) findViewById(R.id.textView_homepage_id);
		sexImage = (ImageView) findViewById(R.id.imageView_homepager_sex);
		headPhotoView = (ImageView) findViewById(R.id.Myhomepage_headphoto);
		cateEvaluateNumber = (TextView) findViewById(R.id.cateEvaluate_Number);
		evaluateEateryNumber = (TextView) findViewById(R.id.Evaluateatery_Number);
		cateCollectNumber = (TextView) findViewById(R.id.myHomepage_catecollect_Number);
		collectEateryNumber = (TextView) findViewById(R.id.myHomepage_collecteatery_Number);
		followNumber = (TextView) findViewById(R.id.num_follow);
		fanNumber = (TextView) findViewById(R.id.num_fan);
		followButton = (TextView) findViewById(R.id.followButton);
		noCommentsText = (TextView) findViewById(R.id.noCommentsText);
		listView = (ListView) findViewById(R.id.homepage_listview);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.homepage_scrollview);

		// Must exist before the first load: the handlers post to it and loadImage hands it on.
		imageHandler = new HomePageHandler(this);
		listAdapter = new HomeFeedAdapter(this);

		// Only pull from the end is enabled, so the gesture only pages the feed forward.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(new HomeRefreshListener(this));
		listView.setOnItemClickListener(new FeedItemClickListener(this));
		followButton.setOnClickListener(new FollowToggleListener(this));
		findViewById(R.id.follows_layout).setOnClickListener(new OpenFollowsListener(this));
		findViewById(R.id.fans_layout).setOnClickListener(new OpenFansListener(this));
		findViewById(R.id.layout_commentDish).setOnClickListener(this);
		findViewById(R.id.layout_commentEatery).setOnClickListener(this);
		findViewById(R.id.layout_collectDish).setOnClickListener(this);
		findViewById(R.id.layout_collectEatery).setOnClickListener(this);
		findViewById(R.id.imageview_bak).setOnClickListener(this);

		// This dialog is left for the load chain to dismiss, and loadFeed will not open another
		// while it is set.
		progressDialog = new SFProgrssDialog(this, "");
		progressDialog.show();
		loadUserInfo();
	}
}
