/*
 * Lets the customer rate an eatery's service and environment, pick listed phrases, type text and
 * attach a photo, then posts the comment. Ratings and ids come from intent extras, and a rating of
 * 1 to 5 shows the matching graded tip phrase. When a text box is empty, its tip is sent instead.
 * The back key returns both ratings with result code 3 unless a progress dialog is showing.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.customview.FlowLayout;
import customer.mainaction.R;

public class OrderToatalDiscussActivity extends Activity implements
		DefineConstants {

	private TextView serviceTip, environmentTip;
	private TextView commitView;
	private LinearLayout addEateryLayout;
	private ImageView eateryImage;
	private RatingBar serviceRatingBar, environmentRatingBar;
	private String[] serviceGradeContents;
	private String[] environmentGradeContents;
	/**
	 * Read from the order_id extra and parsed as a long in submitComment.
	 */
	String orderId;
	CustomApplication app;
	private String eateryId;
	/**
	 * Star ratings from 0 to 5; 0 hides the matching tip text.
	 */
	int serviceRating, environmentRating;
	private JSONObject userJson = null;
	EditText serviceEdit = null, conditionEdit = null;
	private SFProgrssDialog progressDialog = null;
	/**
	 * Cleared in dismissProgressDialog.
	 */
	boolean submitting = false;
	Handler handler = null;
	Activity activity;
	ScrollView scrollView;
	FlowLayout serviceFlow = null, environmentFlow = null;
	/**
	 * Each list holds one inner list with every phrase from its string array, and that inner list
	 * is the form passed to the FlowLayout.
	 */
	private List serviceItems = new ArrayList();
	private List environmentItems = new ArrayList();

	Bundle extras;
	String photoPath;

	/**
	 * Wraps each string array in a single nested list; calling this again would add a second
	 * group.
	 */
	private void loadOptionLists() {
		String[] service = getResources().getStringArray(R.array.service_content);
		ArrayList serviceList = new ArrayList();
		for (int i = 0; i < service.length; i++) {
			serviceList.add(service[i]);
		}
		serviceItems.add(serviceList);
		
		String[] environment = getResources().getStringArray(R.array.environment_content);
		ArrayList environmentList = new ArrayList();
		for (int i = 0; i < environment.length; i++) {
			environmentList.add(environment[i]);
		}
		environmentItems.add(environmentList);
	}

	private void initViews() {

		loadOptionLists();

		serviceFlow = (FlowLayout) findViewById(R.id.flowLayout1);
		environmentFlow = (FlowLayout) findViewById(R.id.flowLayout2);

		serviceFlow.setOnFlowItemSelectedListener(new AppendToServiceEditListener(this));
		environmentFlow.setOnFlowItemSelectedListener(new AppendToConditionEditListener(this));

		// Posts message 3 after 200 ms, but only when onCreate has already created the handler
		// before calling initViews.
		if (handler != null)
			handler.sendEmptyMessageDelayed(3, 200);

		serviceFlow.setStringDataList(serviceItems);
		environmentFlow.setStringDataList(environmentItems);
		
	    // Relies on the tip views, ratings and grade arrays that initRatings set earlier in
	    // onCreate.
	    updateServiceGrade();
	    updateEnvironmentGrade();

		scrollView = (ScrollView) findViewById(R.id.eatery_scrollview);
		scrollView.setOnTouchListener(new DisallowInterceptTouchListener(this));

		if (handler != null)
			handler.sendEmptyMessageDelayed(2, 200);

		addEateryLayout = (LinearLayout) findViewById(R.id.eatery_add_layout);
	}

	/**
	 * Maps rating n from 1 to 5 to serviceGradeContents[n-1], so rating 3 shows the third phrase.
	 * A rating above 5 keeps the old text but still shows it. A rating of 0 hides the tip and
	 * empties it.
	 */
	final void updateServiceGrade() {
		if (serviceRating > 0 && serviceTip != null) {
			switch (serviceRating) {
			case 1:
				serviceTip.setText(serviceGradeContents[0]);
				break;
			case 2:
				serviceTip.setText(serviceGradeContents[1]);
				break;
			case 3:
				serviceTip.setText(serviceGradeContents[2]);
				break;
			case 4:
				serviceTip.setText(serviceGradeContents[3]);
				break;
			case 5:
				serviceTip.setText(serviceGradeContents[4]);
				break;
			default:
				break;
			}
			serviceTip.setVisibility(View.VISIBLE);
		} else {
			serviceTip.setVisibility(View.GONE);
			serviceTip.setText("");
		}
    }

	/**
	 * Same mapping as updateServiceGrade over the environment phrases; rating 5 shows
	 * environmentGradeContents[4].
	 */
	final void updateEnvironmentGrade() {
		if (environmentRating > 0 && environmentTip != null) {
			switch (environmentRating) {
			case 1:
				environmentTip.setText(environmentGradeContents[0]);
				break;
			case 2:
				environmentTip.setText(environmentGradeContents[1]);
				break;
			case 3:
				environmentTip.setText(environmentGradeContents[2]);
				break;
			case 4:
				environmentTip.setText(environmentGradeContents[3]);
				break;
			case 5:
				environmentTip.setText(environmentGradeContents[4]);
				break;
			default:
				break;
			}
			environmentTip.setVisibility(View.VISIBLE);
        } else {
        	environmentTip.setVisibility(View.GONE);
        	environmentTip.setText("");
        }
    }

	private void initEateryImage() {
		eateryImage = (ImageView) findViewById(R.id.add_eatery_image);
		eateryImage.setOnClickListener(new DishPhotoClickListener(this));
	}

	private void initEditTexts() {
		serviceEdit = (EditText) findViewById(R.id.edit_service);
		serviceEdit.setOnTouchListener(new ServiceEditTouchListener(this));
		conditionEdit = (EditText) findViewById(R.id.edit_condition);
		conditionEdit.setOnTouchListener(new ConditionEditTouchListener(this));
	}

	private void initRatings() {
		serviceTip = (TextView) findViewById(R.id.evalualtion_tip1);
		environmentTip = (TextView) findViewById(R.id.evalualtion_tip2);
		serviceRatingBar = (RatingBar) findViewById(R.id.rtBar_service);
		serviceRatingBar.setOnRatingBarChangeListener(new EnvironmentRatingListener(this));
		environmentRatingBar = (RatingBar) findViewById(R.id.rtBar_environment);
		environmentRatingBar.setOnRatingBarChangeListener(new ServiceRatingListener(this));
		// Missing int extras give 0, so an absent service rating starts unrated with its tip
		// hidden.
		extras = getIntent().getExtras();
		serviceRating = extras.getInt("service");
		environmentRating = extras.getInt("environment");
		eateryId = extras.getString("eatery_id");
		orderId = extras.getString("order_id");

		serviceGradeContents = getResources().getStringArray(R.array.service_grade_content);
		environmentGradeContents = getResources().getStringArray(R.array.enviroment_grade_content);

		serviceRatingBar.setRating(serviceRating);
		environmentRatingBar.setRating(environmentRating);
	}

	private void initCommitButton() {
		commitView = (TextView) findViewById(R.id.commit_tv);
		commitView.setOnClickListener(new TakePhotoClickListener(this));
	}

	/**
	 * Shows a non-cancelable dialog if none is showing and builds the body: order_id and eatery_id
	 * as longs, contents, and user_valuation with both ratings and taste 0. It then posts the body
	 * to /c/eatery_comments, with CommentSubmitHandler handling the reply. A null or non-numeric
	 * id makes Long.valueOf throw, which is caught and closes the dialog.
	 */
	final void submitComment() {
		if (progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		JSONObject rootObject = new JSONObject();
		JSONObject contentsObject = new JSONObject();
		JSONObject ratingObject = new JSONObject();
		try {
			rootObject.put("order_id", Long.valueOf(orderId));
			rootObject.put("eatery_id", Long.valueOf(eateryId));
			// An empty box falls back to the tip, so environment rating 4 with no text sends the
			// fourth environment grade phrase.
			if (conditionEdit.getText().toString().length() == 0) {
				contentsObject.put("environment", environmentTip.getText().toString());
			} else {
				contentsObject.put("environment", conditionEdit.getText().toString());
			}
			if (serviceEdit.getText().toString().length() == 0) {
				contentsObject.put("service", serviceTip.getText().toString());
			} else {
				contentsObject.put("service", serviceEdit.getText().toString());
			}
			ratingObject.put("environment", (long) environmentRating);
			ratingObject.put("service", (long) serviceRating);
			ratingObject.put("taste", 0);

			rootObject.put("contents", contentsObject);
			rootObject.put("user_valuation", ratingObject);

			WebServiceConnect task = new WebServiceConnect(
					new CommentSubmitHandler(this), this);
			task.execute(new String[] { "/c/eatery_comments",
					rootObject.toString() });

		} catch (Exception e) {
			dismissProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Hands both ratings back to the caller under servicerating and environmentrating, with result
	 * code 3.
	 */
	final void setResultRatings() {
		Intent intent = new Intent();

		Bundle extras = new Bundle();
		extras.putInt("servicerating", serviceRating);
		extras.putInt("environmentrating", environmentRating);
		intent.putExtras(extras);
		this.setResult(3, intent);
	}

	/**
	 * Works when no dialog exists and also clears submitting, so a later submission can start.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		submitting = false;
	}

	/**
	 * For request 2 with result 1, deletes the previously chosen photo file before taking the new
	 * path from the name extra. It decodes that path with argument 2 and shows the image, or shows
	 * the add layout again if decoding returns null.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if (resultCode == 1) {
				if (photoPath != null) {
					File file = new File(photoPath);
					if (file.exists()) {
						file.delete();
					}
				}
				photoPath = data.getStringExtra("name");
				Bitmap bmp = CommonFun.convertPathToBitmap(this, photoPath, 2);
				if (bmp != null) {
					eateryImage.setImageBitmap(bmp);
					addEateryLayout.setVisibility(View.GONE);
				} else {
					addEateryLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set; the custom title layout is
		// applied after setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_total_discuss_layout);
		activity = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.order_evaluation_title_layout);

		app = (CustomApplication) getApplication();

		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			title.setBackground(app.getDrawableMainTileBackGround());
		else
			title.setBackgroundDrawable(app.getDrawableMainTileBackGround());

		ImageView prevImage = (ImageView) findViewById(R.id.prev_page);
		prevImage.setOnClickListener(new DiscussSubmitListener(this));

		TextView titleText = (TextView) findViewById(R.id.dish_title_name);
		titleText.setText(getString(R.string.str_eatery_evaluation_title));

		// Order matters: initRatings loads the tips, ratings and ids that initViews and the photo
		// lookup use, and the handler must exist before initViews posts its delayed messages.
		initEateryImage();
		initRatings();
		initEditTexts();
		userJson = app.getUserJson();
		initCommitButton();
		handler = new DiscussMessageHandler(this);
		initViews();

		// A photo stored under this order with the key eatery is shown on start.
		photoPath = CommonFun.getTakePhotos(this, orderId, "eatery");
		if (photoPath != null) {
			Bitmap bmp = CommonFun.convertPathToBitmap(this, photoPath, 2);
			if (bmp != null) {
				eateryImage.setImageBitmap(bmp);
				addEateryLayout.setVisibility(View.GONE);
			} else {
				addEateryLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a dialog is showing, every key returns false without reaching super, so back
		// cannot close the screen mid-submit.
		if (progressDialog != null) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResultRatings();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
