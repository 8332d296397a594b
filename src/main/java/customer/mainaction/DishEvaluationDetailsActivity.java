/*
 * Shows one dish comment in detail and lets the user reply to it, like it and favourite the dish,
 * all through asynchronous web requests. onCreate reads the comment id and a keyboard flag from
 * the launching intent, shows a progress dialog and starts the first comment load. Separate
 * handler objects built with this activity receive each response, and listener objects call back
 * into the package-private methods here. The comment id, dish id, location and reply target are
 * shared fields: commentId must be set before any load or reply runs, and dishId, which onCreate
 * does not set, must hold a value before favourite or comment-image requests use it.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.commonfunction.Scroll_inListView;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishEvaluationDetailsActivity extends Activity implements DefineConstants{

	PullToRefreshScrollView scrollView;
	ImageView collectButton;
	CircleImageView userPhotoView;
	LinearLayout shareLayout;
	RelativeLayout photoLayout;
	TextView userNameView, createdView, scoreView, priceView, dishNameView;
	RatingBar ratingBar;
	String dishId, dishName, dishPrice, dishCoverUrl, commentId, commentVersion;
	TextView locationView, locationDistanceView;
	TextView bodyView, likeCountView, messageCountView, repliesLabel;
	Scroll_inListView repliesListView;
	EditText commentInput;
	Button sendButton;
	boolean isLoading, isLiked, isFavorite, needsKeyboard;
	int repliesTotal, commentTotal = 0;
	BaseAdapter repliesAdapter;
	String eateryId;
	String shareUrl;


	
	/**
	 * Starts a background download of url for img_view. The message carries uiHandler and this
	 * activity so the result comes back through that handler, and updatetime travels as the image
	 * version; the final false argument is what sets this apart from loadImageObject.
	 */
	final void loadImageView(ImageView img_view, String url, String updatetime) {
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 3;
		msg.arg1 = 0;
		msg.h = uiHandler;
		msg.activity = this;
		msg.imageView =img_view;
		msg.imagetype =3;
		msg.image_ver=updatetime;
		BitmapPreDownload preDown = new BitmapPreDownload();
		preDown.PreDownloadPath(url,msg,false);
	}
	
	
	/**
	 * When iscomment is true the message also carries dishId, parent type 1 and commentVersion, so
	 * those fields must be filled before a comment image is requested; otherwise only imagetype 1
	 * is set and no parent data is sent.
	 */
	final void loadImageObject(Object imgObject, String url, String updatetime,boolean iscomment)
	{
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 2;
		msg.arg1 = 0;
		msg.h = uiHandler;
		msg.activity = this;
		msg.imageObj =imgObject;
		if(iscomment)
		{
			msg.imagetype =2;
			msg.pinglun_par_url =dishId;
			msg.pinglun_par_type =1;//dish
			msg.pinglun_par_ver = commentVersion; 
		}
		else
			msg.imagetype =1;
		msg.image_ver =updatetime;
		BitmapPreDownload preDown = new BitmapPreDownload();
		preDown.PreDownloadPath(url,msg,true);	
	}
	
	
	/**
	 * Requests the same URL as loadComments but hands the response to
	 * DishEvaluationDetailsLoadHandler instead of DishEvaluationTaskHandler. Longitude comes
	 * before latitude, so commentId abc at 116.4, 39.9 gives
	 * /c/dish_comments/abc?coord=116.4,39.9, and with no location both print as 0.0.
	 */
	final void loadCommentsRetry() {
		String url = "/c/dish_comments/" + commentId
				+ "?coord=" + longitude + "," + latitude;
		WebServiceConnectGet conn = new WebServiceConnectGet(
				new DishEvaluationDetailsLoadHandler(this),this);
		try {
			// A failure to start the request is only printed; nothing here retries it or closes
			// the progress dialog.
			conn.execute(url);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadComments() {
		String url = "/c/dish_comments/" + commentId
				+ "?coord=" + longitude + "," + latitude;
		WebServiceConnectGet conn = new WebServiceConnectGet(
				new DishEvaluationTaskHandler(this),this);
		try {
			conn.execute(url);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void loadReplies() {
		// Asks for at most 10 replies after nextReplyId, e.g. next_id=0 for the first page. This
		// method never changes nextReplyId, so calling it again without updating that field
		// requests the same page.
		String url = "/c/dish_comments/" + commentId + "/replies?page_size=10&next_id=" + nextReplyId;
		WebServiceConnectGet conn = new WebServiceConnectGet(
				new DishEvaluationCommentsLoadHandler(this),this);
		try {
			conn.execute(url);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Boxed Long appended to the replies URL; 0 is the starting cursor.
	 */
	Long nextReplyId = 0L;
	ArrayList<String> commentList = new ArrayList<String>();
	ArrayList<String> replyList = new ArrayList<String>();
	ArrayList<String> photoList = new ArrayList<String>();
	ArrayList<String> likeList = new ArrayList<String>();
	ArrayList<Long> shareList = new ArrayList<Long>();
	
	/**
	 * Nothing is sent when the application has no user JSON. With replyToId set, a reply_to object
	 * holding replyToName and replyToId is added; with it null the reply targets the comment
	 * itself. The body looks like {"comment_id":..,"content":..,"user_id":..}, and a JSONException
	 * while building still sends whatever was put so far.
	 */
	final void sendReply() {
		WebServiceConnect connect = new WebServiceConnect(
		new DishEvaluationPostCommentHandler(this),this,true);
		JSONObject jo = ((CustomApplication) getApplication()).getUserJson();
		if(jo!=null)
		{
			JSONObject jParent = jo.optJSONObject("user");
			String userId = jParent.optString("_id");
			JSONObject joSend = new JSONObject();
			JSONObject joParent = new JSONObject();
			try {
				if(replyToId!=null)
				{
					joParent.put("name", replyToName);
					joParent.put("_id", replyToId);
					joSend.put("reply_to", joParent);
				}
				joSend.put("comment_id", commentId);
				joSend.put("content", commentInput.getText().toString());
				joSend.put("user_id", userId);
			}catch(JSONException e) {
				e.printStackTrace();
			}
			connect.execute("/c/dish_comments/replies", joSend.toString());
		}
	}
	
	/**
	 * The body is an empty JSON object; the comment id travels only in the query string.
	 */
	private void likeComment() {
		WebServiceConnect connect = 
			new WebServiceConnect(new DishEvaluationLikeHandler(this), true,this);
		JSONObject jo = new JSONObject();
		connect.execute("/c/dish_comments/like?comment_id=" + commentId,
				jo.toString());
	}
	
	/**
	 * Same shape as likeComment, against the reset_like path.
	 */
	private void cancelLikeComment() {
		WebServiceConnect connect = 
			new WebServiceConnect(new DishEvaluationUnlikeHandler(this), true,this);
		JSONObject jo = new JSONObject();
		connect.execute("/c/dish_comments/reset_like?comment_id=" + commentId,
				jo.toString());
	}

	/**
	 * Posts an empty JSON object to the dish's favourite path; removeFavorite uses the same path
	 * through WebServiceConnectGet with an extra true flag.
	 */
	private void addFavorite() {
		WebServiceConnect connect = 
			new WebServiceConnect(new DishEvaluationCollectHandler(this),this);
		JSONObject jo = new JSONObject();
		connect.execute("/c/favs/dishes/" + dishId,
				jo.toString());
	}
	
	private void removeFavorite() {
		WebServiceConnectGet connect = 
			new WebServiceConnectGet(new DishEvaluationUncollectHandler(this),true,this);
		connect.execute("/c/favs/dishes/" + dishId);
	}
	
	/**
	 * Favouriting needs a logged-in user; otherwise login is requested and isFavorite is left
	 * unchanged.
	 */
	final void onCollectClicked() {
		boolean isLogin = ((CustomApplication) getApplication()).getIsLogin();
		if (!isLogin) {
			requestLogin();
			return;
		}
		toggleFavorite();
	}
	/**
	 * Broadcasts the re-login request, then listens for the relogin success action. The receiver
	 * is created on the first call and the same instance is registered on later calls.
	 */
	final void requestLogin() {
		// No request went out, so the like/collect gate opens again.
		isFirstLoad = true;
		Intent intent = new Intent();
		intent.putExtra("module", "reLogin");
		intent.putExtra("send", "order");
		intent.setAction("tt.chi.customer.moduleComplete");
		sendBroadcast(intent);
		IntentFilter filter = new IntentFilter();
		filter.addAction("tt.chi.customer.relogin.success");
		if(reLoginReceiver==null)
			reLoginReceiver = new RefreshReceiver(this);
		registerReceiver(reLoginReceiver,filter);
	}
	
	/**
	 * Picks the request from the local isLiked flag, which this method does not change, so the
	 * flag has to reflect the current like state before each call.
	 */
	final void toggleLike() {
		if (isLiked)
			cancelLikeComment();
		else 
			likeComment();
	}
	
	private void toggleFavorite() {
		if (isFavorite)
			removeFavorite();
		else
			addFavorite();
	}
	
	/**
	 * Created in onCreate before initViews and before any request, so image loads carry a non-null
	 * handler.
	 */
	private Handler uiHandler = null;
	/**
	 * Focus alone is used for any other soft input mode; the toggle only runs for that exact
	 * combination of flags.
	 */
	final void showCommentInput() {
		int mode = getWindow().getAttributes().softInputMode;
		// adjustResize | stateAlwaysHidden: the keyboard has to be opened explicitly
		if(mode==(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN))
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
	}
	
	ReLoginReceiver pendingTask = null;
	private RefreshReceiver reLoginReceiver = null;
	/**
	 * Stay 0 until onCreate copies the application's location; both loadComments variants put them
	 * in the coord query.
	 */
	private double longitude = 0;
	private double latitude = 0;
	
	/**
	 * Must run after setContentView. Each listener gets this activity and calls back into it, so
	 * the fields bound here must exist before any click or item tap.
	 */
	private void initViews() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView_dishEva);
		repliesListView = (Scroll_inListView) findViewById(R.id.listView_dishEva);
		userPhotoView = (CircleImageView) findViewById(R.id.imageView_dishEva_userPhoto);
		userNameView = (TextView) findViewById(R.id.textView_dishEva_userName);
		createdView = (TextView) findViewById(R.id.textView_dishEva_created);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar_dishEva);
		scoreView = (TextView) findViewById(R.id.textView_dishEva_score);
		priceView = (TextView) findViewById(R.id.textView_dishEva_dish_price);
		dishNameView = (TextView) findViewById(R.id.textView_dishEva_dish_name);
		collectButton = (ImageView) findViewById(
				R.id.imageView_dishEva_btn_collect);
		photoLayout = (RelativeLayout) findViewById(R.id.layout_dishEva_photo);
		locationView = (TextView) findViewById(R.id.textView_dishEva_location);
		locationDistanceView = 
				(TextView) findViewById(R.id.textView_dishEva_location_mi);
		bodyView = (TextView) findViewById(R.id.textView_dishEva_body);
		likeCountView = (TextView) findViewById(R.id.textView_dishEva_zan);
		messageCountView = (TextView) findViewById(R.id.textView_dishEva_message);
		RelativeLayout commentLayout = (RelativeLayout) 
				findViewById(R.id.relativeLayout_dishEva_eatery);
		shareLayout = (LinearLayout) findViewById(R.id.lyt_commentReplies_share);
		repliesLabel = (TextView) findViewById(R.id.text_Eva_replies);
		sendButton = (Button) findViewById(R.id.button_eva_send);
		commentInput = (EditText) findViewById(R.id.editText_eva);
		commentInput.setHint("添加评论:");

		RelativeLayout zanmessageLayout = (RelativeLayout) 
				findViewById(R.id.layout_like);
		RelativeLayout commentMessageLayout = (RelativeLayout) 
				findViewById(R.id.layout_replies);
		RelativeLayout actionLayout = (RelativeLayout) 
				findViewById(R.id.layout_zhuanfa);
		
		commentLayout.setOnClickListener(new DishEvaluationEateryListener(this));
		zanmessageLayout.setOnClickListener(new DishEvaluationSendListener(this));
		commentMessageLayout.
			setOnClickListener(new DishEvaluationCommentHintListener(this));
		repliesListView.setOnItemClickListener(new DishEvaluationReplyItemListener(this));
		actionLayout.setOnClickListener(new DishEvaluationShareListener(this));
		
	}

	/**
	 * Order matters: uiHandler exists before initViews, and commentId is read before loadComments
	 * builds its URL. Without a comment_id extra commentId is null and the path becomes
	 * /c/dish_comments/null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dishevaluationdetails_activity);
		ImageView backImage = (ImageView) findViewById(
				R.id.imageView_dishEva_title_back);
		RelativeLayout titlebar_layout=	(RelativeLayout) findViewById(
				R.id.layout_dishEva_title);
		// setBackground exists from API 16; older devices get the same drawable through
		// setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			titlebar_layout.setBackground(((CustomApplication) getApplication()).getDrawableMainTileBackGround());
		else
			titlebar_layout.setBackgroundDrawable(((CustomApplication) getApplication()).getDrawableMainTileBackGround());
		
		backImage.setOnClickListener(new DishEvaluationBackListener(this));
		longitude = ((CustomApplication) getApplication()).getLongitude();
		latitude = ((CustomApplication) getApplication()).getLatitude();
		uiHandler = new DishEvaluationImageHandler(this);
		initViews();
		// Only a pull past the end of the scroll view reaches the refresh listener.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(new DishEvaluationRefreshListener(this));
		repliesAdapter = new DishEvaluationAdapter(this);
		Intent intent = getIntent();
		commentId = intent.getStringExtra("comment_id");
		needsKeyboard = intent.getBooleanExtra("key", false);
		// The field starts null, so one dialog is created and shown before the first request.
		if(progressDialog==null)
		{
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		loadComments();
		sendButton.setOnClickListener(new CommentSubmitListener(this));
		photoLayout.setOnClickListener(new DishDetailClickListener(this));
		collectButton.setOnClickListener(new RefreshClickListener(this));
		userPhotoView.setOnClickListener(new UserHomeClickListener(this));
	}

	
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Umeng session tracking is paused here and resumed in onResume, keeping the two calls
		// paired for this activity.
		MobclickAgent.onPause(this);


	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	SFProgrssDialog progressDialog = null;
	


	/**
	 * Set to pick a user to answer; when null, sendReply posts a reply to the comment itself.
	 */
	String replyToId;
	String replyToName;
	/**
	 * Starts true and requestLogin sets it back to true, so the like/collect gate is open again
	 * after a login prompt.
	 */
	boolean isFirstLoad = true;
}
