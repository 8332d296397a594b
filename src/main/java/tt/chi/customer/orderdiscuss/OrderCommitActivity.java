/*
 * Lets the user rate one dish of an order with stars, tags and text, optionally showing a photo of
 * it, and post the comment to /c/dish_comments. onCreate takes its inputs from the launching
 * intent or from saved state, fills the rating bar, grade text and tag layout, and starts a
 * delayed keyboard task and a delayed handler message. Rating changes, tag taps and the submit
 * button all work through the shared float rating and the contentEdit text. submitComment shows
 * one progress dialog, which dismissProgress clears so the next submit can create a new one.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.customview.FlowLayout;
import tt.chi.customer.customview.OnFlowItemSelectedListener;
import customer.mainaction.R;

/**
 * Screen for rating and commenting on one dish of an order. It opens with the extras dish_id,
 * order_id, price, eatery_id, rat, pos and dishName. Back leaves through finishWithResult, which
 * returns result code 2 with the position and the whole-star rating; a submitted comment returns
 * result code 1 with the position.
 */
public class OrderCommitActivity extends Activity implements DefineConstants,OnFlowItemSelectedListener{

	private RatingBar ratingBar;
	private TextView evaluationTip;
	private TextView commitButton;
	private TextView dishTitleView;
	private ImageView dishImage;
	private LinearLayout addDishLayout;
	/**
	 * Star value from the rating bar; it may hold a fraction, and every use here truncates it to
	 * whole stars.
	 */
	float rating;
	private JSONObject userJson = null;
	Handler handler = null; 
	private SFProgrssDialog progressDialog=null; 
	private Bundle intentExtras;
	private String dishName = null;
	String pendingNote = null;
	String takePhotoPath; 
	String eateryId,dishPrice;
	String dishId=null;
	String orderId=null;
	private FlowLayout tagFlowLayout;
	EditText contentEdit;
	int position;
	boolean isSubmitting=false;
	Activity hostActivity;
	private String [] gradeContents;
	// 加载标签选项
    private List ratingOptions= new ArrayList();
    
    private void loadRateOptions()
    {
    	String []rates = null;
    	ArrayList inArray = null;
    	// ra runs over 1..5, so every pass hits a switch case and rates is set before its length
    	// is read.
    	for(int ra = 1;ra<=5; ra++)
    	{
    		rates = null;
    		switch (ra){
			case 1:
				rates = getResources().getStringArray(R.array.rate1);
				break;
			case 2:
				rates = getResources().getStringArray(R.array.rate2);
				break;
			case 3:
				rates = getResources().getStringArray(R.array.rate3);
				break;
			case 4:
				rates = getResources().getStringArray(R.array.rate4);
				break;
			case 5:
				rates = getResources().getStringArray(R.array.rate5);
				break;
    		}
    		
    		inArray = new ArrayList();
    		
    		for(int s = 0;s<rates.length; s++)
    		{
    			inArray.add(rates[s]);
    		}
    		ratingOptions.add(inArray);
    	}
    }
    
    final void updateRatingText(){
    	if(rating>0 && evaluationTip!=null){
    		// Truncation picks the phrase: a rating of 3.5 becomes 3, which shows
    		// gradeContents[2].
    		switch((int)rating){
    		case 1:{
    			evaluationTip.setText(gradeContents[0]);
    			break;
    		}
    		case 2:{
    			evaluationTip.setText(gradeContents[1]);
    			break;
    		}
    		case 3:{
    			evaluationTip.setText(gradeContents[2]);
    			break;
    		}
    		case 4:{
    			evaluationTip.setText(gradeContents[3]);
    			break;
    		}
    		case 5:{
    			evaluationTip.setText(gradeContents[4]);
    			break;
    		}
    		}
    		evaluationTip.setVisibility(View.VISIBLE);
    	}else{
    		// A rating of zero or less hides the tip and empties it, so submitComment would then
    		// send an empty content when the edit box is also empty.
    		evaluationTip.setVisibility(View.GONE);
    		evaluationTip.setText("");
    	}
    }
    final void updateTagLayout()
    {
    	if(rating>0 && tagFlowLayout!=null){
    		tagFlowLayout.setVisibility(View.VISIBLE);
    		// The whole-star count, 1 to 5, is passed unchanged; for example, 4.5 stars passes 4.
    		tagFlowLayout.setSelectedIndex((int)rating);
    	}else{
    		tagFlowLayout.setVisibility(View.INVISIBLE);
    	}
    }
    private void bindCommitButton(){
    	commitButton = (TextView) findViewById(R.id.commit_tv);
    	commitButton.setOnClickListener(new SubmitClickListener(this));
    }
    final void submitComment(){
    	// Only a missing dialog is created; the check keeps repeated taps from stacking a second
    	// dialog over the first.
    	if(progressDialog==null){
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
    	
    	JSONObject jsonObject = new JSONObject();
    	try {
			 // Long.valueOf throws on a null or non-numeric id; the catch below then dismisses the
			 // dialog, and nothing is sent.
			 jsonObject.put("order_id", Long.valueOf(orderId));
			 
			 jsonObject.put("dish_id", Long.valueOf(dishId));
			 
			 // An empty edit box falls back to the grade phrase that updateRatingText put in
			 // evaluationTip for the current stars.
			 if(contentEdit.getText().toString().length()==0){
				 jsonObject.put("content", evaluationTip.getText().toString()); 
			 }else{
				 jsonObject.put("content", contentEdit.getText().toString());
			 }
			
			 // The server receives whole stars only; 2.5 is sent as 2.
			 jsonObject.put("taste", (long)(int)rating);
			WebServiceConnect con = new WebServiceConnect(new CommitResultHandler(this), this);
			con.execute("/c/dish_comments",jsonObject.toString());
    	} catch (Exception e) {
			e.printStackTrace();
			dismissProgress();
		} 
     }
    
    /**
     * OrderDiscussActivity reads result code 2 and stores this rating at position in its list. The
     * back button and back key end here, so a rating that was chosen but not submitted is still
     * reported.
     */
    public void finishWithResult() {
    	Intent data = new Intent();
    	Bundle extra = new Bundle();
    	extra.putInt("position", position);
    	// Truncated like everywhere else: 3.5 stars is reported as 3.
    	extra.putInt("rating", (int)rating);
    	data.putExtras(extra);
    	this.setResult(2, data);
		finish();
	}
	@Override
	public void onFlowItemSelected(String value,int index) {
		if(contentEdit!=null){
			String content=contentEdit.getText().toString();
			// Each tag is appended after a space, so "good" plus the tag "fresh" gives "good
			// fresh"; an empty box gives " fresh".
			contentEdit.setText(content+" "+value);
			// Moves the cursor to the end so typing continues after the inserted tag.
			contentEdit.setSelection(contentEdit.length());
		}
	}
	public void dismissProgress(){
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		// Reset even when no dialog existed, so submitComment always starts from a clean state.
		progressDialog = null;
		isSubmitting=false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	//当执行photoActivity返回肘.
    	if((requestCode == 2)&&(resultCode == 1))
		{
			// The file at the old path is deleted before the path is replaced, so only the latest
			// photo for this dish stays on disk.
			if(takePhotoPath!=null){
				File takedPhotoFile=new File(takePhotoPath);
				if(takedPhotoFile.exists()){
					takedPhotoFile.delete();
				}
			}
			takePhotoPath=data.getStringExtra("name");
			
			Bitmap map =  CommonFun.convertPathToBitmap(this,takePhotoPath,2);
			// No bitmap from the path means no usable photo, so the add-photo prompt is shown
			// again instead.
			if(map!=null){
				dishImage.setImageBitmap(map);
				addDishLayout.setVisibility(View.GONE);
			}else{
				addDishLayout.setVisibility(View.VISIBLE);
			}
		}
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Android requires window features to be requested before content is set, so this call
    	// must stay ahead of setContentView; setFeatureInt can only follow it.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_commit_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.order_evaluation_title_layout);
		
		hostActivity = this;
		CustomApplication customApplication = (CustomApplication)getApplication();
		
		RelativeLayout titleLayout= (RelativeLayout)findViewById(R.id.title);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			titleLayout.setBackground(customApplication.getDrawableMainTileBackGround());
		else
			titleLayout.setBackgroundDrawable(customApplication.getDrawableMainTileBackGround());
		
		ImageView backImageView = (ImageView)findViewById(R.id.prev_page);
		backImageView.setOnClickListener(new CommitClickListener(this));
		
		dishTitleView = (TextView) findViewById(R.id.dish_title_name);
		dishImage = (ImageView) findViewById(R.id.add_dish_image);
		dishImage.setOnClickListener(new DishPhotoClickListener2(this));
		addDishLayout = (LinearLayout)findViewById(R.id.dish_add_layout);
		contentEdit=(EditText)findViewById(R.id.edit_write);
		contentEdit.setOnTouchListener(new CommentTouchListener(this));
		// The intent supplies "price" while saved state uses "dish_price"; the two paths must keep
		// these keys in step with onSaveInstanceState and OrderDiscussActivity.
		if(savedInstanceState==null)
		{
			intentExtras = getIntent().getExtras();
			dishId = intentExtras.getString("dish_id");
			orderId = intentExtras.getString("order_id");
			dishPrice = intentExtras.getString("price");
			eateryId = intentExtras.getString("eatery_id");
			rating = (float)intentExtras.getFloat("rat");
			position = intentExtras.getInt("pos");
			dishName = intentExtras.getString("dishName");
			
		}else
		{
			dishId = savedInstanceState.getString("dish_id");
			orderId = savedInstanceState.getString("order_id");
			dishPrice = savedInstanceState.getString("dish_price");
			eateryId = savedInstanceState.getString("eatery_id");
			rating = (float)savedInstanceState.getFloat("rat");
			position = savedInstanceState.getInt("pos");
			dishName = savedInstanceState.getString("dishName");
			
			String editWrite= savedInstanceState.getString("edit_write");
			if(editWrite!=null){
				contentEdit.setText(editWrite);
			}
		}
		dishTitleView.setText(dishName);
		
		// Bind the data of the dish comment
		TextView dishNameView = (TextView) findViewById(R.id.dish_name);
		dishNameView.setText(dishName);
		
		TextView dishPriceView = (TextView) findViewById(R.id.dish_price);
		// The price is carried as a string and converted by CommonFun.fromFenToYuan before
		// display.
		dishPriceView.setText("￥"+CommonFun.fromFenToYuan(dishPrice));
		
		// Bind the data of the rating bar
		ratingBar = (RatingBar) findViewById(R.id.rtBar);
		ratingBar.setRating(rating);
		// setRating above runs before this listener is attached.
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		
		// gradeContents and evaluationTip must both be set before updateRatingText runs, since it
		// indexes the array and writes to the view.
		gradeContents = getResources().getStringArray(R.array.grade_content);
		
		evaluationTip = (TextView) findViewById(R.id.evalualtion_tip);
        updateRatingText();
        // The options are built before setStringDataList is called, so the tag layout receives all
        // five filled lists.
        loadRateOptions();
        
        tagFlowLayout = (FlowLayout)findViewById(R.id.flowLayout);
        tagFlowLayout.setStringDataList(ratingOptions);
        tagFlowLayout.setOnFlowItemSelectedListener(this);
        
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		Timer timer = new Timer(); 
		// Opens the keyboard 500 ms after creation on a timer thread, after contentEdit has
		// requested focus.
		timer.schedule(new ShowKeyboardTask(this), 500);
		
		// Message 2, sent 300 ms after creation, shows the tags of the stars given.
		handler = new CommitMessageHandler(this);
		handler.sendEmptyMessageDelayed(2, 300);
		
		// Loads the photo that CommonFun.getTakePhotos has stored for this order and dish; this is
		// also the file that onActivityResult deletes when it is replaced.
		takePhotoPath=CommonFun.getTakePhotos(this,orderId,dishId);
		if(takePhotoPath!=null){
			Bitmap map =  CommonFun.convertPathToBitmap(this, takePhotoPath,2);
			if(map!=null){
				dishImage.setImageBitmap(map);
				addDishLayout.setVisibility(View.GONE);
			}else{
				addDishLayout.setVisibility(View.VISIBLE);
			}
		}
		userJson = customApplication.getUserJson();
		bindCommitButton();
	}
    @Override
	protected void onDestroy() {
    	if(progressDialog!=null){
    		// The dialog is dismissed before the window goes away, and isSubmitting is reset as
    		// well.
    		dismissProgress();
    	}
    	super.onDestroy();
    	if(ratingOptions!=null){
    		int leg= ratingOptions.size();
    		// The inner lists are cleared first, then the outer list is cleared and nulled.
    		for(int r=0;r<leg;r++){
    			((ArrayList)ratingOptions.get(r)).clear();
    		}
    		ratingOptions.clear();
    		ratingOptions=null;
    	}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:{
			// Back leaves through finishWithResult so the rating reaches the caller; other keys
			// get no handling here, and false is returned for every key.
			finishWithResult();
		}
		}
		return false;
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putString("dish_id", dishId);
		savedInstanceState.putString("order_id", orderId);
		savedInstanceState.putString("dish_price", dishPrice);
		savedInstanceState.putString("eatery_id", eateryId);
		savedInstanceState.putFloat("rat", rating);
		savedInstanceState.putInt("pos", position);
		savedInstanceState.putString("dishName", dishName);
		
		String editWrite=contentEdit.getText().toString();
		if(editWrite!=null){
			// An empty text is stored as null, so on restore onCreate leaves the edit box
			// untouched.
			if(editWrite.length()==0){
    			savedInstanceState.putString("edit_write",null);
    		}else{
    			savedInstanceState.putString("edit_write",editWrite);
    		}
		}else{
			savedInstanceState.putString("edit_write",null);
		}
		
		super.onSaveInstanceState(savedInstanceState);
	}
}
