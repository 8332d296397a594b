/*
 * Lists the dishes of one order that are still unrated, hands each dish to OrderCommitActivity,
 * and merges what that screen returns. The order comes from saved state, from an "orders" JSON
 * extra, or, when only ids arrive, from the /c/orders/{id}/pay_record call in loadPayRecord. Every
 * path fills orderItems, ratingList (one star value per remaining dish) and eateryRatingList
 * (service and environment) before binding them to evaluationView. onActivityResult reads result
 * codes 1 to 4 from request 1, and the bundle methods carry the order JSON and both lists across
 * recreation.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

public class OrderDiscussActivity extends Activity implements DefineConstants
{
	String eateryId,orderId;
	JSONArray orderItems = null;
	JSONObject orderJson=null;
	SFProgrssDialog progressDialog=null;
	private Activity activity ;
	/**
	 * True while the order's comment_status is 0, meaning the eatery part is still shown; result
	 * code 4 turns it off.
	 */
	boolean eateryListShow=true;
	/**
	 * Records the truncated star value last passed to openCommitActivity for each dish id.
	 */
	private HashMap<String,Integer> dishScoreMap=new HashMap<String,Integer>();
	
	OrderEvaluationScrollView evaluationView=null;
    /**
     * Kept parallel to orderItems after de-duplication: index i holds the stars of dish i,
     * starting at 0.
     */
    ArrayList ratingList=null;
    /**
     * Holds two entries: index 0 is the service rating and index 1 the environment rating, as
     * written on result code 3.
     */
    ArrayList eateryRatingList=null;
    private boolean enterFromPay =false;
	private void loadPayRecord()
	{
		//加载订单可以提交的评价列表
		if(progressDialog==null)
		{
			progressDialog = new SFProgrssDialog(OrderDiscussActivity.this, "");
			progressDialog.show();
		}
		try
		{
			WebServiceConnectGet wcg = new WebServiceConnectGet(new WebServiceConnectGet.OnServiceConnected(){

				@Override
				public void callBack(String result) {
					// A null result skips parsing but still reaches the dialog dismissal below, as
					// does a parse failure.
					if(result != null)
					{
						// 取得菜单最新记录
						try
						{
							JSONObject orderObject = new JSONObject(result);
							JSONObject order = orderObject.getJSONObject("order");
							
							orderJson = orderObject;
							orderItems = orderObject.getJSONArray("order_items");

							eateryId =  order.optString("eatery_id");
			        		orderId = order.getString("_id");
			        		
			        		if(order.getInt("comment_status")==0){
			        			eateryListShow=true;
			        		}else{
			        			eateryListShow=false;
			        		}
			        		
			        		// De-duplication has to run before the lists are sized, so ratingList
			        		// gets exactly one slot per remaining dish.
			        		removeDuplicateItems(orderItems);
			        		
			        		for(int i=0;i<orderItems.length();i++){
		    					ratingList.add(0);
		    				}
		    				for(int i=0;i<2;i++){
		    					eateryRatingList.add(0);
		    				}
		    				evaluationView.setActivity(OrderDiscussActivity.this);
		    				evaluationView.bindOrder(orderJson,ratingList,eateryRatingList);
		    				
		    				evaluationView.setEateryShow(eateryListShow);
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
					if(progressDialog!=null)
					{
						progressDialog.dismiss();
						progressDialog=null;
					}
				}
				
			},OrderDiscussActivity.this);
	    	JSONObject jp = new JSONObject();
	    	jp.put("order_id", orderId);
	    	wcg.execute(String.format("/c/orders/%s/pay_record", orderId));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void openCommitActivity(int i,float rating)
	{
		Intent orderCommitIntent = new Intent(this, OrderCommitActivity.class);
		Bundle extra =new Bundle();
		// Fetch the dish information
		JSONObject itemSimpleJson;

		String dishId=null,price=null,dishName=null;

		try
		{
			// If this lookup fails, the catch leaves dishId, name and price null, and the screen
			// still starts with those nulls.
			itemSimpleJson = orderItems.getJSONObject(i);
			dishId = itemSimpleJson.getString("dish_id");
			dishScoreMap.put(dishId, (int)rating);
			dishName = itemSimpleJson.getString("name");
			price = itemSimpleJson.getString("price");
			extra.putString("eatery_id", eateryId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String photoPath=CommonFun.getTakePhotos(activity,orderId,dishId);
		extra.putString("bitmap", photoPath);
		extra.putFloat("rat", rating);
		
		extra.putString("dishName", dishName);
		extra.putString("dish_id", dishId);
		extra.putString("order_id", orderId);
		extra.putString("price", price);
		extra.putInt("collects", 0);
		// OrderCommitActivity returns this index as "position", which is how results find their
		// slot in ratingList.
		extra.putInt("pos", i);
		orderCommitIntent.putExtras(extra);
		startActivityForResult(orderCommitIntent, 1);
	}
	
	final void removeDuplicateItems(JSONArray jsonArray){
		int leg = jsonArray.length();
		JSONObject jsonObject = null;
		String dishId;
		HashMap dishsMap = new HashMap();
		int ownStatus=0;
		// Drops items whose own comment_status is non-zero, and repeats of a dish_id, keeping the
		// first one. Deletions act on orderItems, which callers pass as jsonArray.
		for(int j=0;j<leg;j++){
			try {
				jsonObject = jsonArray.getJSONObject(j);
				
				ownStatus=jsonObject.optInt("comment_status", 0);
				if(ownStatus!=0){
					try {
						CommonFun.JsonDelete(j,orderItems);
						// After a delete, the next item shifts into slot j, so leg and j both step
						// back and that item is checked too. With dish ids [A, B, A], deleting at
						// j=2 leaves [A, B] with leg 2, and the loop ends.
						leg--;
						j--;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					
					dishId = jsonObject.getString("dish_id");
					if(dishsMap.size()==0){
						dishsMap.put(dishId, 1);
					}else{
						if(dishsMap.containsKey(dishId)){
							try {
								CommonFun.JsonDelete(j,orderItems);
								leg--;
								j--;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							dishsMap.put(dishId, 1);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1)
		{
			if(resultCode == 1){
				Bundle returnData = data.getExtras();
				
				// The dish just submitted was the last one listed, so
				// CommonFun.changeOrderConfigData updates this order's stored data; if the eatery
				// part is also done, the screen closes.
				if(orderItems!=null && orderItems.length()==1){
					CommonFun.changeOrderConfigData(2, activity, null, orderId, null);
					
					if(!eateryListShow){ //餐厅点评已提交，订单也提交，直接退出。
						finish();
						return;
					}
				}
				
				int pos = returnData.getInt("position");
				
				try
				{
					if(evaluationView!=null && evaluationView!=null){
						evaluationView.removeDish(pos);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
				if(orderItems!=null&&orderItems.length()!=0){
					// After the removal, whatever dish is now first opens with zero stars, so the
					// user moves straight through the remaining dishes.
					openCommitActivity(0,(float)0);
				}
						
			}else if(resultCode == 2){
				Bundle returnData = data.getExtras();
				int pos = returnData.getInt("position");
				int rat = returnData.getInt("rating");
				
				// The bounds check skips positions outside the list. For example, pos 2 with rat 4
				// turns [0, 0, 0] into [0, 0, 4].
				if(ratingList!=null&&ratingList.size()>pos){
					ratingList.set(pos, rat);
				}
				// 数据叠加
				if(evaluationView!=null){
					evaluationView.setDishRating(pos, rat);
					evaluationView.refreshDishView(pos);
				}
			}else if(resultCode == 3){
				Bundle returnData = data.getExtras();
				int serviceRating = returnData.getInt("servicerating");
				int environmentRating = returnData.getInt("environmentrating");

				// The write happens only when both slots exist, which the loading code guarantees
				// by adding exactly two zeros.
				if(eateryRatingList!=null&&eateryRatingList.size()==2){
					eateryRatingList.set(0, serviceRating);
					eateryRatingList.set(1, environmentRating);
				}
				// 数据叠加
				if(evaluationView!=null){
					evaluationView.setEateryRatings(eateryRatingList);
				}
			}else if(resultCode == 4){
				// Code 4 means the eatery part is done: its section is hidden, and the screen
				// closes if no dishes remain; otherwise the first dish opens.
				eateryListShow=false;
				if(evaluationView!=null){
					evaluationView.setEateryShow(eateryListShow);
				}
				if(orderItems==null||(orderItems!=null&&orderItems.length()==0)){
					finish();
				}else{
					if(orderItems!=null&&orderItems.length()!=0){
						openCommitActivity(0,(float)0);
					}
				}
			}
		}else if(requestCode == 2 && resultCode == 1)
		{
			Bundle returnData = data.getExtras();
			int pos = returnData.getInt("pos");
			// Request 2 returns the index as "pos" rather than "position", and only that dish view
			// is redrawn.
			evaluationView.refreshDishView(pos);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_discuss_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.order_title_layout);
		
		activity = this;
		CustomApplication customApplication = (CustomApplication)getApplication();
		RelativeLayout titleLayout= (RelativeLayout)findViewById(R.id.title);
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			titleLayout.setBackground(customApplication.getDrawableMainTileBackGround());
		else
			titleLayout.setBackgroundDrawable(customApplication.getDrawableMainTileBackGround());
		
		ImageView imageViewAdd=(ImageView) findViewById(R.id.imageview_add);
		TextView textViewAdd =(TextView) findViewById(R.id.text_add);
		imageViewAdd.setVisibility(View.INVISIBLE);
		textViewAdd.setVisibility(View.INVISIBLE);
		
		ImageView buttonBak = (ImageView) findViewById(R.id.imageview_bak_order);
		buttonBak.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		TextView textView = (TextView)findViewById(R.id.title_name);
		textView.setText("待评价");
		evaluationView = (OrderEvaluationScrollView)findViewById(R.id.evaluate_View);
		ratingList=new ArrayList();
		eateryRatingList=new ArrayList();
		
		Intent thisIntent = getIntent();
		String orderString = thisIntent.getStringExtra("orders");
		// The saved order JSON wins; failing that, the "orders" extra is parsed; failing both,
		// only ids are taken and the order is fetched.
		if(savedInstanceState==null || savedInstanceState.getString("currentOrderObject")==null)
		{
			
			if(orderString !=null)
			{
				try
				{
					orderJson = new JSONObject(orderString);
					JSONObject order = orderJson.optJSONObject("order");
					if(order!=null)
					{
						eateryId =  order.optString("eatery_id");
		        		orderId = order.getString("_id");
						orderItems = orderJson.optJSONArray("order_items");
						
		        		if(order.getInt("comment_status")==0){
		        			eateryListShow=true;
		        		}else{
		        			eateryListShow=false;
		        		}
		        		
						removeDuplicateItems(orderItems);
						
						// One zero is added per dish left after removeDuplicateItems, plus two
						// zeros for the eatery ratings; loadPayRecord repeats the same steps.
						for(int i=0;i<orderItems.length();i++){
	    					ratingList.add(0);
	    				}
	    				for(int i=0;i<2;i++){
	    					eateryRatingList.add(0);
	    				}
	    				evaluationView.setActivity(this);
	    				evaluationView.bindOrder(orderJson,ratingList,eateryRatingList);
	    				
	    				evaluationView.setEateryShow(eateryListShow);
					}
				}catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}else
			{
				eateryId =  thisIntent.getStringExtra("eatery_id");
        		orderId = thisIntent.getStringExtra("order_id");
        		enterFromPay = true;
        		loadPayRecord();
			}
		}else
		{
			try
			{
				orderJson = new JSONObject(savedInstanceState.getString("currentOrderObject"));
				eateryListShow = savedInstanceState.getBoolean("eateryList_show");
				if(orderJson !=null)
				{
					JSONObject order = orderJson.optJSONObject("order");
					if(order !=null)
					{
						eateryId = order.getString("eatery_id");
						orderId = order.getString("_id");
					}
				}
				// On restore, the lists come back from the bundle instead of being rebuilt, which
				// keeps ratings the user already chose.
				orderItems = orderJson.optJSONArray("order_items");
				ratingList =  (ArrayList)savedInstanceState.getSerializable("ratinglist");
				eateryRatingList = (ArrayList)savedInstanceState.getSerializable("eateryratinglist");
				enterFromPay = savedInstanceState.getBoolean("enterfrompay",false);
				evaluationView.setActivity(this);
				evaluationView.bindOrder(orderJson, ratingList, eateryRatingList);
				evaluationView.setEateryShow(eateryListShow);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the loading dialog is up, key events are not passed on to the default handling, so
		// back does not leave the screen mid-load.
		if(progressDialog != null) return false;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Runs only if onCreate did not already rebuild orderJson; it sets fields but does not
		// rebind evaluationView.
		if(orderJson==null && savedInstanceState.getString("currentOrderObject")!=null)
		try
		{
			orderJson = new JSONObject(savedInstanceState.getString("currentOrderObject"));
			eateryListShow = savedInstanceState.getBoolean("eateryList_show");
			if(orderJson !=null)
			{
				JSONObject order = orderJson.optJSONObject("order");
				if(order !=null)
				{
					eateryId = order.getString("eatery_id");
					orderId = order.getString("_id");
				}
			}
			ratingList =  (ArrayList)savedInstanceState.getSerializable("ratinglist");
			eateryRatingList = (ArrayList)savedInstanceState.getSerializable("eateryratinglist");
			enterFromPay = savedInstanceState.getBoolean("enterfrompay",false);
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// The whole order is stored as a JSON string, and the two ArrayLists are stored as
		// Serializable under keys that onCreate and onRestoreInstanceState read back.
		if(orderJson !=null) savedInstanceState.putString("currentOrderObject", orderJson.toString());
		savedInstanceState.putBoolean("eateryList_show", eateryListShow);
		
		if(ratingList!=null) savedInstanceState.putSerializable("ratinglist", ratingList);
		if(eateryRatingList!=null) savedInstanceState.putSerializable("eateryratinglist", eateryRatingList);
		savedInstanceState.putBoolean("enterfrompay", enterFromPay);
		super.onSaveInstanceState(savedInstanceState);
	}
}
