/*
 * Shows the user's home page: name, ID, gender icon, head photo and activity counts, or a login
 * prompt when signed out. loadUserInfo reads the user object from CustomApplication, fills the
 * header, starts the head photo download and requests /c/user/stats. StatsTaskHandler then writes
 * the package-visible count views. onResume starts a check chain through NewsFeedCheckHandler and
 * NoticeCheckHandler that sets messageIcon. Taps go through onClick, where most need a login and
 * either open an activity or send a broadcast naming the user and the tapped item.
 */
package customer.mainaction;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.accountbind.MysetActivity;
import tt.chi.customer.accountbind.PersonalInfoActivity;
import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.friend.FindfriendActivity;
import tt.chi.customer.login.ThirdLogin;
import tt.chi.customer.orderdiscuss.OrderMainActivity;

public class MyHomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * One shared instance: getInstance creates it on the first call and returns the same object
	 * afterwards.
	 */
	private static MyHomeFragment instance = null;

	private ScrollView contentScroll;
	private RelativeLayout noLoginLayout;
	private TextView nicknameText, idText;
	/**
	 * Package-visible so StatsTaskHandler can write the server counts into them directly.
	 */
	TextView dishCommentCount, eateryCommentCount, dishFavCount, eateryFavCount, followCount, fanCount,
			orderCount;
	private CircleImageView headPhoto;
	/**
	 * Package-visible so NewsFeedCheckHandler and NoticeCheckHandler can switch it between the
	 * news and no-news images.
	 */
	ImageView messageIcon;
	private ImageView sexIcon;
	private View rootView;

	/**
	 * Taken from the user object's _id in loadUserInfo; used as the broadcast user_id and as the
	 * head photo download path.
	 */
	private String userId;
	/**
	 * User object cached by loadUserInfo; updateUserInfo compares its image_ver with the fresh
	 * copy to decide whether to download the head photo again.
	 */
	private JSONObject userJson;

	/**
	 * Created in onCreateView, so it is bound to the UI thread's looper and download results are
	 * applied there.
	 */
	private Handler imageHandler = null;

	public static MyHomeFragment getInstance() {
		if (instance == null) {
			instance = new MyHomeFragment();
		}
		return instance;
	}

	/**
	 * Broadcasts action tt.chi.customer.mainactivity with the user id, module homepager_click and
	 * the tapped item as type, e.g. fans for the fans row.
	 */
	private void broadcastClick(String type) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putString("module", "homepager_click");
		bundle.putString("type", type);

		intent.putExtras(bundle);
		intent.setAction("tt.chi.customer.mainactivity");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Builds a download request with what 1, imagetype 3 and imageHandler as reply target, so
	 * ImageLoadHandler2 decodes the file and puts it in bmpview; version and acceptsoon pass to
	 * BitmapPreDownload unchanged.
	 */
	private void preloadImage(String path, ImageView bmpview, String version, boolean acceptsoon) {
		EatClassBackMsg info = new EatClassBackMsg();
		info.what = 1;
		info.arg1 = 0;
		info.h = imageHandler;
		info.activity = this.getActivity();
		info.imageView = bmpview;
		info.image_ver = version;
		info.imagetype = 3;
		new BitmapPreDownload().PreDownloadPath(path, info, acceptsoon);
	}

	/**
	 * Looks up the views in rootView and makes this fragment the listener for settings, the four
	 * stat rows, follows, fans, order, news feed, friend, head photo, nickname, ID and message
	 * icon; onClick tells them apart by view id.
	 */
	private void initViews() {
		contentScroll = (ScrollView) rootView.findViewById(R.id.scrollView_myhome);
		contentScroll.setVisibility(View.VISIBLE);
		noLoginLayout = (RelativeLayout) rootView.findViewById(R.id.layout_myhome_no);
		contentScroll.setVisibility(View.GONE);

		messageIcon = (ImageView) rootView.findViewById(R.id.imageView_home_message);
		nicknameText = (TextView) rootView.findViewById(R.id.homepage_nickname);
		idText = (TextView) rootView.findViewById(R.id.textView_homepage_id);
		dishCommentCount = (TextView) rootView.findViewById(R.id.cateEvaluate_Number);
		eateryCommentCount = (TextView) rootView.findViewById(R.id.Evaluateatery_Number);
		dishFavCount = (TextView) rootView.findViewById(R.id.myHomepage_catecollect_Number);
		eateryFavCount = (TextView) rootView.findViewById(R.id.myHomepage_collecteatery_Number);
		followCount = (TextView) rootView.findViewById(R.id.num_follow);
		fanCount = (TextView) rootView.findViewById(R.id.num_fan);
		orderCount = (TextView) rootView.findViewById(R.id.textView_home_myorderNumber);
		headPhoto = (CircleImageView) rootView.findViewById(R.id.Myhomepage_headphoto);
		sexIcon = (ImageView) rootView.findViewById(R.id.imageView_homepager_sex);

		rootView.findViewById(R.id.imageView_home_setting).setOnClickListener(this);
		rootView.findViewById(R.id.layout_commentDish).setOnClickListener(this);
		rootView.findViewById(R.id.layout_commentEatery).setOnClickListener(this);
		rootView.findViewById(R.id.layout_collectDish).setOnClickListener(this);
		rootView.findViewById(R.id.layout_collectEatery).setOnClickListener(this);
		rootView.findViewById(R.id.follows_layout).setOnClickListener(this);
		rootView.findViewById(R.id.fans_layout).setOnClickListener(this);
		rootView.findViewById(R.id.rtl_home_myorder).setOnClickListener(this);
		rootView.findViewById(R.id.rtl_home_newsfeed).setOnClickListener(this);
		rootView.findViewById(R.id.rtl_home_friend).setOnClickListener(this);
		headPhoto.setOnClickListener(this);
		nicknameText.setOnClickListener(this);
		idText.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
	}

	// 访问数据接口，显示数据
	private void loadStats() {
		String[] params = { "/c/user/stats" };
		new WebServiceConnectGet(new StatsTaskHandler(this), getActivity()).execute(params);
	}

	/**
	 * Refreshes the header after the personal info screen returns, reading the user object again
	 * from CustomApplication.
	 */
	private void updateUserInfo() {
		JSONObject userJson = ((CustomApplication) getActivity().getApplication()).getUserJson().optJSONObject("user");

		String nickName = userJson.optString("nick_name", "吃饭饭");
		String inviteCode = userJson.optString("invite_code", "0");
		int gender = userJson.optInt("gender", 0);

		nicknameText.setText(nickName);
		idText.setText("ID:" + inviteCode);
		// Gender 0, also the default when the key is missing, shows the girl icon; any other value
		// shows the boy icon.
		if (gender == 0) {
			sexIcon.setImageResource(R.drawable.sex_girl);
		} else {
			sexIcon.setImageResource(R.drawable.sex_boy);
		}

		String newVer = userJson.optString("image_ver");
		// The head photo is fetched again only when image_ver changed from the cached copy, e.g.
		// cached 3 and new 4 triggers a download, while equal versions skip it.
		if (!newVer.equals(this.userJson.optString("image_ver"))) {
			preloadImage(userId, headPhoto, newVer, false);
		}
	}

	/**
	 * First step of the new-message check: NewsFeedCheckHandler shows the news icon or moves on to
	 * checkNotices.
	 */
	private void checkNewsFeed() {
		String[] params = { "/c/newsfeeds/followers/check_new_state" };
		new WebServiceConnectGet(new NewsFeedCheckHandler(this), getActivity()).execute(params);
	}

	/**
	 * Package-visible so NewsFeedCheckHandler can start this second step; NoticeCheckHandler then
	 * picks the news or no-news icon.
	 */
	final void checkNotices() {
		String[] params = { "/bc/notices/check_new_state" };
		new WebServiceConnectGet(new NoticeCheckHandler(this), getActivity()).execute(params);
	}

	/**
	 * Switches to the logged-in layout, refills the header from the user object in
	 * CustomApplication, then starts the head photo download and the stats request.
	 */
	public void loadUserInfo() {
		contentScroll.setVisibility(View.VISIBLE);
		noLoginLayout.setVisibility(View.GONE);

		try {
			userJson = ((CustomApplication) getActivity().getApplication()).getUserJson().getJSONObject("user");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// userId must be set before preloadImage, which uses it as the download path, and before
		// any broadcastClick.
		userId = userJson.optString("_id");
		nicknameText.setText(userJson.optString("nick_name", "吃饭饭"));
		idText.setText("ID:" + userJson.optInt("invite_code", 0));
		if (userJson.optInt("gender") == 0) {
			sexIcon.setImageResource(R.drawable.sex_girl);
		} else {
			sexIcon.setImageResource(R.drawable.sex_boy);
		}

		// Unlike updateUserInfo, this always requests the head photo, whatever its version.
		preloadImage(userId, headPhoto, userJson.optString("image_ver"), false);

		loadStats();
	}

	/**
	 * Shows the logged-out layout with the application's default head image and wires the nickname
	 * placeholder to open ThirdLogin.
	 */
	public void showLoginPrompt() {
		noLoginLayout.setVisibility(View.VISIBLE);
		contentScroll.setVisibility(View.GONE);

		CircleImageView headphoto_no = (CircleImageView) rootView.findViewById(R.id.Myhomepage_headphoto_no);
		headphoto_no.setImageBitmap(((CustomApplication) getActivity().getApplication()).getMan_default_image());

		TextView cliLogin = (TextView) rootView.findViewById(R.id.homepage_nickname_no);
		// Each call installs a new listener, replacing one set by an earlier call.
		cliLogin.setOnClickListener(new LoginClickListener2(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the PersonalInfoActivity launch from onClick; only result code 65538
		// refreshes the header, and any other result leaves it unchanged.
		if (requestCode == 2 && resultCode == 65538) {
			updateUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Settings is handled before the login check: when signed out, it shows a toast and opens
		// ThirdLogin instead of MysetActivity.
		case R.id.imageView_home_setting:
			if (((CustomApplication) getActivity().getApplication()).getIsLogin() == true) {
				startActivity(new Intent(getActivity(), MysetActivity.class));
			} else {
				CommonFun.myToast(getActivity(), "请先登录", Toast.LENGTH_SHORT);
				Intent intent = new Intent(getActivity(), ThirdLogin.class);
				startActivity(intent);
			}

			break;
		}

		// While signed out, every tap other than settings is ignored.
		if (((CustomApplication) getActivity().getApplication()).getIsLogin() == true) {
			switch (v.getId()) {
			case R.id.layout_commentDish:
				broadcastClick("dish_comment");
				break;
			case R.id.layout_commentEatery:
				broadcastClick("eatery_comment");
				break;
			case R.id.layout_collectDish:
				broadcastClick("dish_favs");
				break;
			case R.id.layout_collectEatery:
				broadcastClick("eatery_favs");
				break;
			case R.id.rtl_home_myorder:
				Intent intent = new Intent(getActivity(), OrderMainActivity.class);
				intent.putExtra("page", "cur");
				startActivity(intent);
				break;
			case R.id.follows_layout:
				broadcastClick("follows");
				break;
			case R.id.fans_layout:
				broadcastClick("fans");
				break;
			case R.id.rtl_home_newsfeed:
				startActivity(new Intent(getActivity(), DishMainMyhome_newsfeed.class));
				break;
			case R.id.rtl_home_friend:
				startActivity(new Intent(getActivity(), FindfriendActivity.class));
				break;
			// Head photo, nickname and ID all open the personal info screen with request code 2,
			// which onActivityResult answers.
			case R.id.Myhomepage_headphoto:
			case R.id.homepage_nickname:
			case R.id.textView_homepage_id:
				startActivityForResult(new Intent(getActivity(), PersonalInfoActivity.class), 2);
				break;
			case R.id.imageView_home_message:
				// Request code 10 has no branch in onActivityResult.
				startActivityForResult(new Intent(getActivity(), DishMessageActivity.class), 10);
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取main_fragment_myhome.xml对应的View
		rootView = inflater.inflate(R.layout.main_fragment_myhome, container, false);

		// initViews must run first, because loadUserInfo writes to the views it looks up.
		initViews();

		// Must exist before loadUserInfo, because preloadImage copies the current imageHandler
		// into each request.
		imageHandler = new ImageLoadHandler2(this);
		loadUserInfo();

		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads user and stats whenever the fragment is shown again, so changes made while it
		// was hidden appear.
		if (!hidden) {
			loadUserInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The new-message check runs on every resume, but only while signed in.
		if (((CustomApplication) getActivity().getApplication()).getIsLogin() == true) {
			checkNewsFeed();
		}
	}

	/**
	 * DishMainList calls this after a login; it does nothing before the view exists.
	 */
	public void refresh() {
		if (rootView != null)
			loadUserInfo();
	}

	/**
	 * Called after a logout: shows the logged-out layout again.
	 */
	public void clearOrderState() {
		if (rootView != null)
			showLoginPrompt();
	}
}
