/*
 * Shows one dish's details and its latest comments, and lets the user favourite the dish. onCreate
 * binds the views, reads dish_id and an optional list position from the intent, reads the user id
 * when logged in, shows a progress dialog and requests the dish. Later requests for comments,
 * favourite state and images depend on dishId and on eateryId, which onCreate does not set.
 * updateTitleBar switches the title bar between two looks by scroll offset, and
 * DishMainTouchListener holds this activity for the scroll view's touches.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.commonfunction.Scroll_inListView;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishMainDetailActivity extends Activity implements DefineConstants{

	private ImageView stickyBackButton,stickyShareButton,stickyCollectButton;
	private RelativeLayout titleBar;
	TextView dishNameView,dishTitleView, priceView,listCommentView, collectionCountView, commentCountView, photoCountView, addressView,remarkView,avgScoreView;
	private RelativeLayout commentLayout;
	RelativeLayout dishLayout;
	RatingBar avgRatingBar;
	Button allCommentButton;
	ScrollView detailScrollView;
	
	LinearLayout shareLayout;
	
	ImageView collectIcon;
	Scroll_inListView commentListView;
	BaseAdapter commentAdapter;
	
	RelativeLayout remarkLayout;
	private RelativeLayout collectionLayout,photoEntryLayout,commentEntryLayout;
	int dishPosition,replyIndex,commentTotal;
	private String userId = "";
	String dishId = null;
	String dishPriceText=null;
	String eateryId = null;
	String eateryName = null;
	ArrayList<String> dishList = new ArrayList<String>();
	ArrayList<String> commentList = new ArrayList<String>();
	ArrayList<String> photoList = new ArrayList<String>();
	ArrayList<Long> collectionList = new ArrayList<Long>();
	ArrayList<String> replyList = new ArrayList<String>();
	ArrayList<Float> allList = new ArrayList<Float>();
	Handler uiHandler = null;
	boolean isFavorite = false;
	boolean isLoaded = false;
	RefreshReceiver2 pendingTask = null;
	
	
	

	
	private void loadDish() {
		String url = "/bc/dishes/" + dishId;
		WebServiceConnectGet conn = new WebServiceConnectGet(
				new DishDetailTaskHandler(this),this);
		try {
			conn.execute(url);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the same kind of download message as the evaluation screen's loader but with what 4,
	 * so uiHandler must be set before this runs.
	 */
	void loadImageView(ImageView img_view, String url, String updatetime) {
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 4;
		msg.arg1 = 0;
		msg.h = uiHandler;
		msg.activity = this;
		msg.imageView =img_view;
		msg.image_ver=updatetime;
		msg.imagetype =3;
		BitmapPreDownload preDown = new BitmapPreDownload();
		preDown.PreDownloadPath(url, msg, false);
	}
	
	
	/**
	 * Object-target variant with imagetype 1 and the final PreDownloadPath argument set to true.
	 */
	void dynamicLoadDishImage(Object imgObject, String url, String updatetime) {
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 2;
		msg.arg1 = 0;
		msg.h = uiHandler;
		msg.activity = this;
		msg.imageObj =imgObject;
		msg.image_ver =updatetime;
		msg.imagetype =1;
		BitmapPreDownload preDown = new BitmapPreDownload();
		preDown.PreDownloadPath(url,msg,true);	
		
		
	}
	
	/**
	 * Same URL as loadDish but answered by FavoriteStatusHandler rather than
	 * DishDetailTaskHandler.
	 */
	final void loadDishRefresh() {
		String url = "/bc/dishes/" + dishId;
		WebServiceConnectGet conn = new WebServiceConnectGet(
				new FavoriteStatusHandler(this),this);
		try {
			conn.execute(url);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * First page of up to 5 comments; eateryId e1 and dishId d1 give
	 * /c/dish_comments?eatery_id=e1&dish_id=d1&page_size=5&next_id=0, and a null eateryId is
	 * written as null.
	 */
	final void loadComments() {
		String url = "/c/dish_comments?eatery_id="+eateryId+"&dish_id="+dishId+"&page_size=5&next_id=0";
		WebServiceConnectGet conn = new WebServiceConnectGet(
				new CommentListHandler(this),this);
		try {
			conn.execute(url);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Chooses the request from isFavorite, which this method does not change.
	 */
	final void toggleFavorite() {
		if (isFavorite)
			removeFavorite();
		else
			addFavorite();
	}
	private void addFavorite() {
		WebServiceConnect connect = 
			new WebServiceConnect(new FavoriteAddHandler(this),this);
		JSONObject jo = new JSONObject();
		connect.execute("/c/favs/dishes/" + dishId,
				jo.toString());
	}
	private void removeFavorite() {
		WebServiceConnectGet connect = 
			new WebServiceConnectGet(new FavoriteRemoveHandler(this),true,this);
		connect.execute("/c/favs/dishes/" + dishId);
	}
	
	/**
	 * Sends the same re-login intent as the evaluation screen, but registers no receiver for the
	 * result.
	 */
	final void sendReLoginBroadcast() {
		Intent intent = new Intent();
		intent.putExtra("module", "reLogin");
		intent.putExtra("send", "order");
		intent.setAction("tt.chi.customer.moduleComplete");
		sendBroadcast(intent);
	}
	
	private void initTitleViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_dishMain_title);
		ImageView titleBackButton=	(ImageView)findViewById(R.id.imageView_dishmaindetail_title_back);
		ImageView titleShareButton =	(ImageView)findViewById(R.id.imageView_dishmaindetail_title_share);
		dishTitleView = (TextView) findViewById(R.id.textView_dishmaindetail_dish_name);
		priceView = (TextView) findViewById(R.id.textView_dishmaindetail_dish_price);
		dishLayout = (RelativeLayout) findViewById(R.id.lay_dishmaindetail_dish);
		collectionCountView = 
				(TextView) findViewById(R.id.textView_dishmaindetail_dish_collection);
		commentCountView = 
				(TextView) findViewById(R.id.textView_dishmaindetail_dish_comment);
		photoCountView = (TextView) findViewById(R.id.textView_dishmaindetail_dish_photo);
		addressView = (TextView) findViewById(R.id.textView_dishMain_address);
		avgScoreView = (TextView) findViewById(R.id.textView_dishMain_avgscore);
		detailScrollView = (ScrollView) findViewById(R.id.scrollView_dishMain_detail);
		shareLayout = (LinearLayout) findViewById(R.id.layout_dishMain_share);
		collectIcon = (ImageView) findViewById(R.id.imageView_dishmaindetail_col);
		// Starts invisible.
		collectIcon.setVisibility(View.INVISIBLE);
		dishNameView= (TextView) findViewById(R.id.textView_dishMain_name);
		avgRatingBar = (RatingBar) findViewById(R.id.ratingbar_dishMain_avgscore);
		remarkLayout = (RelativeLayout) findViewById(R.id.rtl_dishMain_beizhu);
		remarkView = (TextView) findViewById(R.id.textView_dishMain_beizhu);
		listCommentView = (TextView) findViewById(R.id.textView_dishMain_listComment);
		commentLayout = (RelativeLayout) findViewById(R.id.rtl_dishMain_comment);
		allCommentButton = (Button) findViewById(R.id.btn_allComment);
		commentListView = (Scroll_inListView) findViewById(R.id.listView_dishmaindetail);
		titleBackButton.setOnClickListener(new BackResultClickListener(this));
		titleShareButton.setOnClickListener(new ShareClickListener(this));

		collectionLayout = (RelativeLayout)findViewById(R.id.layout_dishmaindetail_dish_collection);
		commentEntryLayout = (RelativeLayout)findViewById(R.id.layout_dishmaindetail_dish_comment);
		photoEntryLayout = (RelativeLayout)findViewById(R.id.layout_dishmaindetail_dish_photo);
		collectionLayout.setOnClickListener(new CollectionClickListener(this));
		commentEntryLayout.setOnClickListener(new CommentsClickListener(this));
		photoEntryLayout.setOnClickListener(new PhotoClickListener(this));
		addressView.setOnClickListener(new EateryClickListener(this));
		allCommentButton.setOnClickListener(new CommentsEntryClickListener(this));
	}
	
	private void initStickyViews() {
		stickyBackButton = (ImageView) findViewById(R.id.imageView_dishmaindetail_title_back_b);
		stickyShareButton = (ImageView) findViewById(R.id.imageView_disMain_title_share_b);
		stickyCollectButton = (ImageView) findViewById(R.id.imageView_dishMain_title_collect_b);
		// The touch listener gets this activity so it can reach the scroll view and title views.
		detailScrollView.setOnTouchListener(new DishMainTouchListener(this));
	}
	
	/**
	 * Above 200 pixels of scroll, e.g. 250, the bar gets a fully opaque colour, the sticky buttons
	 * hide and a favourited star shows xingxing_col; at 200 or less the bar is fully transparent,
	 * the sticky buttons show and the star uses xingxing_col_red. When isFavorite is false the
	 * icon is left as it is.
	 */
	final void updateTitleBar() {
		// Logs the offset on every call.
		Log.i("main_scrol", detailScrollView.getScrollY()+"");
		if(detailScrollView.getScrollY()>200){
		titleBar.setBackgroundColor(0xffff5252);
		stickyBackButton.setVisibility(View.INVISIBLE);
		stickyShareButton.setVisibility(View.INVISIBLE);
		stickyCollectButton.setVisibility(View.INVISIBLE);
		if(isFavorite){
			collectIcon.setImageResource(R.drawable.xingxing_col);
		}
		}
		else{
		titleBar.setBackgroundColor(0x00ffffff);
		stickyBackButton.setVisibility(View.VISIBLE);
		stickyShareButton.setVisibility(View.VISIBLE);
		stickyCollectButton.setVisibility(View.VISIBLE);
		if(isFavorite){
			collectIcon.setImageResource(R.drawable.xingxing_col_red);
		}
		}	
	}
	
	
	/**
	 * dishPosition is read only when type is main; otherwise it stays 0. userId comes from the
	 * top-level _id of the user JSON, and uiHandler is only created after loadDish has started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dishmaindetail_activity);
		initTitleViews();
		initStickyViews();
		Intent intent = getIntent();
		dishId = intent.getStringExtra("dish_id");
		String type = intent.getStringExtra("type");
		if(type!=null&&type.equals("main"))
			dishPosition = intent.getIntExtra("pos", 0);
		boolean isLogin = ((CustomApplication) getApplication()).getIsLogin();
		if (isLogin) {
			JSONObject jo = ((CustomApplication) getApplication()).getUserJson();
			try {
				userId = jo.getString("_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(progressDialog==null)
		{
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		loadDish();
		collectIcon.setOnClickListener(new CollectClickListener(this));
		commentAdapter = new CommentAdapter(this);
		uiHandler = new DishImageHandler(this);
	}

	@Override
	protected void onResume() {
		// Each return to the screen starts from the top, so updateTitleBar's offset starts again
		// from 0.
		detailScrollView.scrollTo(0, 0);
		super.onResume();
	}
	
	
	
	
	
	SFProgrssDialog progressDialog = null;
	boolean isFirstLoad = true;
	
	
}
