/*
 * Shows four invite pages in a ViewPager, one fragment each, and all four get the same argument
 * bundle copied from the launching intent. Clicking a tab moves the pager. PageChangeListener then
 * slides the underline indicator, swaps the tab icons and records the current fragment. On the
 * back key or the back button, returnResult reads updated account data from the first and fourth
 * fragments. Any null value falls back to what the intent supplied, and the activity finishes with
 * result code 4096. onCreate must run initTabs, initIndicator and initViewPager in that order: the
 * pager's listener reads the tab list and the indicator sizes when it is built.
 */
package tt.chi.customer.friend;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;

public class InviteAndFollowActivity extends FragmentActivity {
	ImageView indicator;
	private ImageView weiboTab;
	private ImageView qqTab;
	private ImageView wechatTab;
	private ImageView addressTab;
	
	private CustomApplication app;

	private View sinaPage;
	private View qqPage;
	private View weixinPage;
	private View addressPage;

	private List fragments;

	/**
	 * indicatorWidth is the pixel width of the underline image and indicatorOffset is the left gap
	 * that centres it in a quarter of the screen. Both are set by initIndicator and read once by
	 * PageChangeListener's constructor.
	 */
	int indicatorWidth, indicatorOffset = 0;

	/**
	 * The tabs in pager order, so index i is both the page position and the case in
	 * setTabSelected. It is cleared on back and on destroy.
	 */
	List tabViews = new ArrayList();
	List pageViews;
	ViewPager viewPager;
	/**
	 * Last selected page. PageChangeListener reads it as the start of the indicator animation
	 * before overwriting it with the new page.
	 */
	int currentPage = 0;
	Fragment currentFragment = null;
	InviteFragmentPagerAdapter pagerAdapter = null;

	/**
	 * Values from the launching intent, kept as fallbacks for returnResult when a fragment has
	 * nothing newer.
	 */
	private String weiboUserInfo = null;
	private String weiboSnsInfo = null;
	private String phoneSnsInfo = null;
	private ArrayList phoneNames = null;
	private ArrayList phoneNums = null;


	/**
	 * Each tab's listener is given its own position, so the add order below must match the
	 * fragment order in initViewPager.
	 */
	private void initTabs() {
		weiboTab = (ImageView) findViewById(R.id.text1);
		qqTab = (ImageView) findViewById(R.id.text2);
		wechatTab = (ImageView) findViewById(R.id.text3);
		addressTab = (ImageView) findViewById(R.id.text4);

		weiboTab.setOnClickListener(new TabClickListener(this, 0));
		qqTab.setOnClickListener(new TabClickListener(this, 1));
		wechatTab.setOnClickListener(new TabClickListener(this, 2));
		addressTab.setOnClickListener(new TabClickListener(this, 3));

		tabViews.add(weiboTab);
		tabViews.add(qqTab);
		tabViews.add(wechatTab);
		tabViews.add(addressTab);
	}

	/**
	 * Sets only the chosen tab's highlighted icon and leaves the others alone, so callers run
	 * resetTabIcons first. A position outside 0 to 3 makes the list lookup throw.
	 */
	final void setTabSelected(int position) {
		ImageView tab = (ImageView) tabViews.get(position);
		switch (position) {
		case 0:
			tab.setImageResource(R.drawable.weibo_selected);
			break;
		case 1:
			tab.setImageResource(R.drawable.qq_selected);
			break;
		case 2:
			tab.setImageResource(R.drawable.wechat_selected);
			break;
		case 3:
			tab.setImageResource(R.drawable.addresslist_selected);
			break;
		}
	}

	private void initIndicator() {
		indicator = (ImageView) findViewById(R.id.indicator);

		indicatorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		indicatorOffset = (screenW / 4 - indicatorWidth) / 2;

		// ImageView设置平移，使下划线平移到初始位置（平移一个offset）
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) indicator
				.getLayoutParams();
		// The indicator view is made exactly one tab wide, and the matrix translation positions
		// the line image inside it.
		linearParams.width = screenW / 4;
		indicator.setLayoutParams(linearParams);

		indicator.setImageMatrix(matrix);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vpager);

		// 使用缺省参数
		viewPager.setOffscreenPageLimit(0);

		pageViews = new ArrayList();

		LayoutInflater inflater = getLayoutInflater();
		sinaPage = inflater.inflate(R.layout.sinalist, null);
		qqPage = inflater.inflate(R.layout.qqlist, null);
		weixinPage = inflater.inflate(R.layout.weixinlist, null);
		addressPage = inflater.inflate(R.layout.addresslist, null);

		pageViews.add(sinaPage);
		pageViews.add(qqPage);
		pageViews.add(weixinPage);
		pageViews.add(addressPage);

		fragments = new ArrayList();
		weiboUserInfo = getIntent().getStringExtra("weiboUserInfo");
		weiboSnsInfo = getIntent().getStringExtra("weiboSnsInfo");
		phoneSnsInfo = getIntent().getStringExtra("phoneSnsInfo");
		phoneNames = (ArrayList) getIntent().getSerializableExtra(
				"phoneNameInfo");
		phoneNums = (ArrayList) getIntent().getSerializableExtra("phoneNumInfo");

		// One Bundle instance is filled once and handed to all four fragments, so every page reads
		// the same intent values.
		Fragment fragment = new WeiboFriendFragment();
		Bundle arguments = new Bundle();
		arguments.putString("weiboUserInfo", weiboUserInfo);
		arguments.putString("weiboSnsInfo", weiboSnsInfo);
		arguments.putString("phoneSnsInfo", phoneSnsInfo);
		arguments.putSerializable("phoneNameInfo", phoneNames);
		arguments.putSerializable("phoneNumInfo", phoneNums);
		fragment.setArguments(arguments);
		fragments.add(fragment);

		fragment = new InviteQqFragment();
		fragment.setArguments(arguments);
		fragments.add(fragment);

		fragment = new WechatInviteFragment();
		fragment.setArguments(arguments);
		fragments.add(fragment);

		fragment = new PhoneContactsFragment();
		fragment.setArguments(arguments);
		fragments.add(fragment);

		// The adapter wraps the same fragments list, so getItem returns these exact instances,
		// which returnResult later casts by index.
		pagerAdapter = new InviteFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		setTabSelected(0);

		// Defaults to page 0. currentFragment is assigned here directly so it is correct before
		// any page-selected callback arrives.
		int position = getIntent().getIntExtra("position", 0);
		currentFragment = (Fragment) fragments.get(position);
		viewPager.setCurrentItem(position);
	}

	final void resetTabIcons() {
		((ImageView) tabViews.get(0)).setImageResource(R.drawable.weibo_normal_f);
		((ImageView) tabViews.get(1)).setImageResource(R.drawable.qq_normal_f);
		((ImageView) tabViews.get(2)).setImageResource(R.drawable.wechat_normal_f);
		((ImageView) tabViews.get(3)).setImageResource(R.drawable.addresslist_normal_f);
	}

	/**
	 * The casts rely on index 0 being the WeiboFriendFragment and index 3 the
	 * PhoneContactsFragment, as added in initViewPager. For each of the five extras, the
	 * fragment's current value wins, and a null falls back to the intent copy.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		String string = ((WeiboFriendFragment) fragments.get(0)).getWeiboUserInfo();
		if (string == null)
			string = weiboUserInfo;
		intent.putExtra("weiboUserInfo", string);
		string = ((WeiboFriendFragment) fragments.get(0)).getFollowedSnsInfo();
		if (string == null)
			string = weiboSnsInfo;
		intent.putExtra("weiboSnsInfo", string);
		string = ((PhoneContactsFragment) fragments.get(3)).getPhoneSnsInfo();
		if (string == null)
			string = phoneSnsInfo;
		intent.putExtra("phoneSnsInfo", string);
		ArrayList array = ((PhoneContactsFragment) fragments.get(3)).getPhoneNames();
		if (array == null)
			array = phoneNames;
		intent.putExtra("phoneNameInfo", array);
		array = ((PhoneContactsFragment) fragments.get(3)).getPhoneNums();
		if (array == null)
			array = phoneNums;
		intent.putExtra("phoneNumInfo", array);
		setResult(4096, intent);
		finish();	
	}

	/**
	 * Only one request code gets past the two early returns. Its result is forwarded only while
	 * the Weibo page is the current fragment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			return;
		}
		if (requestCode != 32973) {
			return;
		}
		if (currentFragment != null && currentFragment instanceof WeiboFriendFragment) {
			((WeiboFriendFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
		}
		try {
			JSONObject results = new JSONObject();
			results.put("requestCode", requestCode);
			results.put("resultCode", resultCode);
			results.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
			e.printStackTrace();
		}
	}

	/**
	 * The back key goes through returnResult, so the caller receives the result data instead of a
	 * bare finish.
	 */
	@Override
	public void onBackPressed() {
		returnResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView, and the custom title layout
		// can only be set after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_invite_follow);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.find_friend_title);

		app = (CustomApplication) getApplication();
		app.setIsGetJifen(false);

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.findfriend_title);
		// View.setBackground exists from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			titleLayout.setBackground(app.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		}

		ImageView backImage = (ImageView) findViewById(R.id.imageview_bak);
		backImage.setOnClickListener(new BackClickListener(this));

		// The order matters: initViewPager builds the PageChangeListener, which reads the
		// indicator sizes and later the tab list.
		initTabs();
		initIndicator();
		initViewPager();
	}

	/**
	 * Releases the tab and page view lists before the activity goes away. tabViews is also set to
	 * null.
	 */
	@Override
	protected void onDestroy() {
		tabViews.clear();
		tabViews = null;
		pageViews.clear();
		super.onDestroy();
	} 
}
