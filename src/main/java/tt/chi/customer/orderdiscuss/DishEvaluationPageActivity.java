/*
 * Read-only page showing one dish comment. onCreate reads comment_id and starts loadComments,
 * makes the rating bar an indicator, and hides the commit text and the add-dish buttons.
 * loadComments shows a progress dialog and requests /c/dish_comments/<id> with the user's stored
 * coordinates, using DishEvaluationLoadHandler as the reply handler. gradeText, preloadImage and
 * dismissProgress are package-visible helpers: one labels a grade, one fetches the dish image for
 * addDishImage with DishImageHandler as the reply handler, and one closes the dialog.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

public class DishEvaluationPageActivity extends Activity {
	CustomApplication app;
	
	TextView dishName = null;
	TextView dishTitleName = null;
	private ImageView addDishImage = null;
	TextView dishPrice = null;
	TextView evaluationTip = null;
	TextView commentContent = null;
	RatingBar ratingBar = null;
	/**
	 * Set from the comment_id extra in onCreate; it forms the path segment of the comment request.
	 */
	long commentId = 0;
	
	private SFProgrssDialog progressDialog = null;
	private Handler handler = null;
	
	/**
	 * Maps grades 1 to 5 onto R.array.grade_content, so grade 3 reads index 2. Grades out of
	 * range, and a caught NullPointerException, give an empty string.
	 */
	final String gradeText(int grade){
		if(grade < 1 || grade > 5)
			return "";
		try {
			String[] titles = this.getResources().getStringArray(
					R.array.grade_content);
			if (titles != null) {
				return titles[grade - 1];
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private void loadComments(){
		// A dialog is created only when the field is null, so a second call while one is held
		// reuses it.
		if (progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		WebServiceConnectGet connect = new WebServiceConnectGet(new DishEvaluationLoadHandler(this), this);
		JSONObject userJson = ((CustomApplication) getApplication()).getUserJson();
		try {
			// A missing user, location_info or coord object makes this chain throw
			// NullPointerException. It is caught below, so no request is sent and a 参数错误 toast is
			// shown.
			JSONArray coord = userJson.optJSONObject("user")
					.optJSONObject("location_info").optJSONArray("coord");
			// %f prints six decimals: id 12 at (31.2, 121.5) gives
			// /c/dish_comments/12?coord=31.200000,121.500000.
			connect.execute(String.format("/c/dish_comments/%d?coord=%f,%f",
					commentId, coord.optDouble(0), coord.optDouble(1)));
		} catch (NullPointerException e) {
			e.printStackTrace();
			CommonFun.myToast(this, "参数错误", Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Packs what 1, arg1 0, the page's handler, addDishImage, the version string and the image
	 * type into an EatClassBackMsg, then asks BitmapPreDownload to fetch the image for eatid.
	 */
	final void preloadImage(long eatid,long version,int imageType){
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 1;

		msg.arg1 = 0;
		msg.h = handler;
		msg.activity = this;
		msg.imageView = addDishImage;
		
		msg.image_ver = String.valueOf(version);
		msg.imagetype = imageType;
		
		BitmapPreDownload download = new tt.chi.customer.connectService.BitmapPreDownload();

		download.PreDownloadPath(String.valueOf(eatid), msg,
				true);
	}
	
	/**
	 * Can be called with no dialog open. It always leaves progressDialog null, so the next
	 * loadComments creates a fresh dialog.
	 */
	final void dismissProgress(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView, and the custom title layout
		// is applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_evaluation_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.order_evaluation_title_layout);
		app = (CustomApplication) getApplication();
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		// setBackground exists from API 16; older devices use setBackgroundDrawable for the same
		// drawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			title.setBackground(this.app.getDrawableMainTileBackGround());
		} else {
			title.setBackgroundDrawable(this.app.getDrawableMainTileBackGround());
		}
		handler = new DishImageHandler(this);
		
		Bundle extras = getIntent().getExtras();		
		// extras must be non-null; an absent comment_id reads as 0.
		commentId = extras.getLong("comment_id");
		loadComments();
		
		((TextView)findViewById(R.id.commit_tv)).setVisibility(View.INVISIBLE);
		ImageView backToorder = (ImageView) findViewById(R.id.prev_page);
		EvaluationCloseListener listener = new EvaluationCloseListener(this);
		backToorder.setOnClickListener(listener);
		
		addDishImage = (ImageView) findViewById(R.id.add_dish_image);
		dishTitleName = (TextView) findViewById(R.id.dish_title_name);
		dishName = (TextView) findViewById(R.id.dish_name);
		dishPrice = (TextView) findViewById(R.id.dish_price);
		evaluationTip = (TextView) findViewById(R.id.evalualtion_tip);
		ratingBar = (RatingBar) findViewById(R.id.rtBar);
		// Indicator mode makes the bar display-only, so touch cannot change the shown rating.
		ratingBar.setIsIndicator(true);
		commentContent = (TextView) findViewById(R.id.dish_comment_content);
		// Lets long comment text scroll inside its TextView.
		commentContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		LinearLayout buttons = (LinearLayout) findViewById(R.id.dish_add_layout);
		buttons.setVisibility(View.INVISIBLE);
	}
}
