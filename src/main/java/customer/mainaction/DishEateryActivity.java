/*
 * Shows the detail page of one eatery: photo, counts, scores, phone, address, hours, a Baidu map
 * and share buttons. onCreate creates the message handler first, binds the views and click
 * listeners, shows a progress dialog and runs loadEatery for the id from the "eatery_id" extra.
 * collectEatery posts and checkCollected gets on /c/favs/eatery/<id>, while reloadEatery fetches
 * /c/eatery/<id> again for a different handler. updateTitleBar switches the title between a
 * transparent and a solid bar depending on the scroll offset, and the MapView follows the
 * activity's lifecycle.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishEateryActivity extends Activity implements DefineConstants{
	String eateryId;
	
	private RelativeLayout titleLayout;
	private ImageView titleBackIcon;
	private ImageView titleCollectIcon;
	private ImageView titleShareIcon;
	
	ScrollView scrollView;
	
	MapView mapView;
	private RelativeLayout phoneLayout = null;
	RelativeLayout photoLayout;
	
	Button orderButton;
	
	TextView collectCountView;
	TextView commentCountView;
	TextView nameView;
	TextView averagePriceView;
	TextView flavorScoreView;
	TextView environmentScoreView;
	TextView serviceScoreView;
	TextView phoneView;
	TextView addressView;
	TextView hoursView;
	
	ImageView collectIcon;
	
	private TextView navigateView;
	TextView navigateAddressView;
	
	LinearLayout shareTopLayout;
	LinearLayout shareBottomLayout;

	
	/**
	 * Package-private state for the helper listeners and handlers, each built with this activity
	 * and used without an import, to fill and read.
	 */
	String eateryTitle;
	String eateryExtra;
	double latitude;
	double longitude;
	int viewMode;
	boolean collected;
	
	double distance;
	double radius;
	
	String extraId;
	DishEateryReloginReceiver pendingState;
	
	
	Handler handler;
	
	boolean firstLoad;
	
	public DishEateryActivity() {
		handler = null;
		firstLoad = true;
	}
	
	/**
	 * 网络访问，获取餐馆详情
	 */
	private void loadEatery() {
		WebServiceConnectGet loadEaterTask = new WebServiceConnectGet(new DishEateryDetailTaskHandler(DishEateryActivity.this), DishEateryActivity.this);
		
		String url = "/c/eatery/" + eateryId;
		
		try {
			loadEaterTask.execute(url);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	SFProgrssDialog progressDialog = null;
	
	/**
	 * POSTs to /c/favs/eatery/<id> with an empty JSON object, the text {}, as its body, and
	 * DishEateryFavoriteTaskHandler receives the reply. Unlike the loads, no try/catch wraps
	 * execute here, so an exception it throws reaches the caller.
	 */
	final  void collectEatery() {
		WebServiceConnect favoriteTask = new WebServiceConnect(new DishEateryFavoriteTaskHandler(this), DishEateryActivity.this);
		
		JSONObject json = new JSONObject();
		
		String url = "/c/favs/eatery/" + eateryId;
		
		favoriteTask.execute(url, json.toString());
	}
	
	/**
	 * A GET on the same path as collectEatery, built with an extra true argument and answered by
	 * DishEateryUnfavoriteTaskHandler.
	 */
	final  void checkCollected() {
        WebServiceConnectGet favoriteTask = new WebServiceConnectGet(new DishEateryUnfavoriteTaskHandler(this), true, DishEateryActivity.this);
		 
		String url = "/c/favs/eatery/" + eateryId;
		 
		favoriteTask.execute(url);
	}

	boolean pendingCollect = false;
	
	/**
	 * The same request as loadEatery, except that DishEateryFavoriteStateHandler receives the
	 * response, so the page data can be fetched again and handled differently.
	 */
	final void reloadEatery() {
		WebServiceConnectGet loadEaterTask = new WebServiceConnectGet(new  DishEateryFavoriteStateHandler(DishEateryActivity.this),  DishEateryActivity.this);
		
		String url = "/c/eatery/" + eateryId;
		
		try {
			loadEaterTask.execute(url);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the second set of title icons (the ids ending in _b), which updateTitleBar hides and
	 * shows, and the scroll view whose offset that method reads.
	 */
	private void initTitleViews() {
		titleBackIcon = (ImageView)findViewById(R.id.imageView_eateryMain_title_back_b);
		titleShareIcon = (ImageView)findViewById(R.id.imageView_eateryMain_title_share_b);
		titleCollectIcon = (ImageView)findViewById(R.id.imageView_eateryMain_title_collect_b);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView_eateryMain);
		scrollView.setOnTouchListener(new DishEateryScrollTouchListener(this));
	}
	
	final void updateTitleBar() {
		// Past 200 px of scroll the bar becomes opaque 0xFFFF5252 and the _b icons hide; at 200 or
		// less it is fully transparent and the icons show. For example, scrollY 250 gives the
		// solid bar and scrollY 200 the transparent one. The collect icon's image changes only
		// when collected is true; otherwise it keeps its current drawable.
		if(scrollView.getScrollY() > 200) {
			titleLayout.setBackgroundColor(0xFFFF5252);
			titleBackIcon.setVisibility(View.INVISIBLE);
			titleShareIcon.setVisibility(View.INVISIBLE);
			titleCollectIcon.setVisibility(View.INVISIBLE);
			
			if(collected)
				collectIcon.setImageResource(R.drawable.xingxing_col);
			
		} else {
			titleLayout.setBackgroundColor(0x00FFFFFF);
			titleBackIcon.setVisibility(View.VISIBLE);
			titleShareIcon.setVisibility(View.VISIBLE);
			titleCollectIcon.setVisibility(View.VISIBLE);
			
			if(collected)
				collectIcon.setImageResource(R.drawable.xingxing_col_red);
		}
	}
	
	/**
	 * Differs from the list screens: what is 2, imagetype is 0, a generic imageObj replaces the
	 * ImageView, and the last download argument is true.
	 */
	public void preloadImage(Object imageObj, String image_path, String image_ver) {
		EatClassBackMsg backmeg = new EatClassBackMsg();
		
		backmeg.what = 2;
		backmeg.arg1 = 0;
		backmeg.h = handler;
		backmeg.activity = DishEateryActivity.this;
		backmeg.imageObj = imageObj;

		backmeg.image_ver = image_ver;
		backmeg.imagetype = 0;
		
		BitmapPreDownload predown = new BitmapPreDownload();
		predown.PreDownloadPath(image_path, backmeg, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any view is bound or any request starts, so preloadImage receives a
		// non-null handler from this point on.
		handler = new DishEateryMessageHandler(this);
		setContentView(R.layout.disheatery);
		titleLayout = (RelativeLayout)findViewById(R.id.layout_eateryMain_title);
		ImageView ivTitleShare = (ImageView)findViewById(R.id.imageView_eateryMain_title_share);
		
		ImageView ivTitleBack = (ImageView)findViewById(R.id.imageView_eateryMain_title_back);
		ivTitleBack.setOnClickListener(new DishEateryBackClickListener(this));
		
		initTitleViews();
		
		photoLayout = (RelativeLayout)findViewById(R.id.layout_eateryMain_photo);
		collectCountView = (TextView)findViewById(R.id.textView_eateryMain_collNum);
		commentCountView = (TextView)findViewById(R.id.textView_eateryMain_comNum);
		nameView = (TextView)findViewById(R.id.textView_eateryMain_name);
		averagePriceView = (TextView)findViewById(R.id.textView_eateryMain_averPrice);
		flavorScoreView = (TextView)findViewById(R.id.textView_eateryMain_flavorNum);
		environmentScoreView = (TextView)findViewById(R.id.textView_eateryMain_environNum);
		serviceScoreView = (TextView)findViewById(R.id.textView_eateryMain_serviceNum);
		phoneView = (TextView)findViewById(R.id.textView_eateryMain_phone);
		addressView = (TextView)findViewById(R.id.textView_eateryMain_address);
		
		navigateAddressView = (TextView)findViewById(R.id.textView_eateryMain_naviaddress);
		
		hoursView = (TextView)findViewById(R.id.textView_eateryMain_timer);
		
		navigateView = (TextView)findViewById(R.id.textView_eateryMain_daohang);
		
		shareTopLayout = (LinearLayout)findViewById(R.id.layout_share_top);
		shareBottomLayout = (LinearLayout)findViewById(R.id.layout_share_bottom);
		
		collectIcon = (ImageView)findViewById(R.id.imageView_eateryMain_title_collect);
		phoneLayout = (RelativeLayout)findViewById(R.id.rtl_dishEatery_phone);
		mapView = (MapView)findViewById(R.id.bmapView);
		orderButton = (Button)findViewById(R.id.button_eateryMain_order);
		// The order button starts hidden.
		orderButton.setVisibility(View.INVISIBLE);
		RelativeLayout dishCollectLayout = (RelativeLayout)findViewById(R.id.rtl_dishEatery_collect);
		RelativeLayout dishCommentLayout = (RelativeLayout)findViewById(R.id.rtl_dishEatery_comment);
		dishCollectLayout.setOnClickListener(new DishEateryCollectClickListener(this));
		dishCommentLayout.setOnClickListener(new DishEateryCommentClickListener(this));
		
		navigateView.setOnClickListener(new DishEateryNavigateClickListener(this));
		
		ivTitleShare.setOnClickListener(new DishEateryShareListener(this));
		
		Intent intent = getIntent();
		eateryId = intent.getStringExtra("eatery_id");
		if(progressDialog == null)
		{
			
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		
		loadEatery();
		collectIcon.setOnClickListener(new DishEateryCommentListener(this));
		orderButton.setOnClickListener(new DishEateryOrderListener(this));
		phoneLayout.setOnClickListener(new DishEateryCallListener(this));
	
	}
	
	boolean destroyed = false;
	
	boolean needsRefresh = true;
	
	/**
	 * destroyed is set before the map is torn down, so code that checks it can tell the activity
	 * is gone; each of these lifecycle callbacks forwards to the MapView before calling the
	 * superclass.
	 */
	@Override
	public void onDestroy() {
		destroyed = true;
		mapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
