/*
 * Semi-transparent overlay activity with two buttons: btn_order_cancel goes to
 * OrderCancelClickListener and btn_again to PayRecordClickListener. submitCancelOrder rebuilds an
 * order post from earlier order data and sends it to /c/orders, with CancelOrderResultHandler2 as
 * the reply handler. showProgress and dismissProgress manage the single dialog field. The static
 * instance exposes the live activity to other classes. The back key and returnToMain broadcast
 * getCurOrder to the main activity and then close this one.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

public class OrderCancelActivity extends Activity implements DefineConstants {
	/**
	 * Set in onCreate; onDestroy clears it only when progressDialog is null.
	 */
	private static OrderCancelActivity instance = null;
	CustomApplication app;
	private RelativeLayout cancelLayout;
	private Button cancelButton;
	private Button againButton;
	
	private SFProgrssDialog progressDialog;
	
	public static OrderCancelActivity getInstance(){
		return instance;
	}
	
	/**
	 * For each order_items entry it keeps only dish_id, name, price and portions; a dish_id of
	 * "105" becomes the number 105. It then adds eatery_id, seat_no and diners from order and
	 * posts the JSON, showing the dialog first.
	 */
	final void submitCancelOrder(JSONObject data){
		showProgress();
		JSONObject post = new JSONObject();
		JSONArray items;
		try {
			items = data.getJSONArray("order_items");
			JSONArray postItems = new JSONArray();
			for (int i = 0; i < items.length(); i += 1) {
				JSONObject item = new JSONObject();
				JSONObject it = items.getJSONObject(i);
				item.put("dish_id", Long.valueOf(it.getString("dish_id")));
				item.put("name", it.getString("name"));
				item.put("price", it.getInt("price"));
				item.put("portions", it.getInt("portions"));
				postItems.put(item);

			}

			post.put("order_items", postItems);
			JSONObject info = data.getJSONObject("order");
			post.put("eatery_id", info.getLong("eatery_id"));
			post.put("seat_no", info.getInt("seat_no"));
			post.put("diners", info.getInt("diners"));
			WebServiceConnect con = new WebServiceConnect(new CancelOrderResultHandler2(this),
					this, true);
			con.execute("/c/orders", post.toString());
		} catch (Exception e) {
			dismissProgress();
			e.printStackTrace();
		}
	}
	
	private void bindCancelButton(){
		cancelButton = (Button) findViewById(R.id.btn_order_cancel);
		cancelButton.setOnClickListener(new OrderCancelClickListener(this));
	}

	private void bindAgainButton(){
		againButton = (Button) findViewById(R.id.btn_again);
		againButton.setOnClickListener(new PayRecordClickListener(this));
	}
	
	public void returnToMain() {
		Intent intent = new Intent("tt.chi.customer.mainactivity");
		Bundle extras = new Bundle();
		extras.putString("module", "getCurOrder");

		intent.putExtras(extras);
		// Sent as an ordered broadcast, with module getCurOrder and no permission, before this
		// activity finishes.
		sendOrderedBroadcast(intent, null);
		this.finish();
	}
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * Reuses the one dialog field and shows it only when hidden, so repeated calls do not stack
	 * dialogs.
	 */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_cancel_layout);
		
		cancelLayout = (RelativeLayout)findViewById(R.id.order_rtl_cancel);
		// Alpha 220 of 255 leaves the background about 86% opaque, so the screen behind shows
		// through.
		cancelLayout.getBackground().setAlpha(220);
		
		app = (CustomApplication) getApplication();
		instance = this;
		bindAgainButton();
		bindCancelButton();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(progressDialog == null)
			instance = null;
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back always goes through returnToMain, so leaving this screen sends the getCurOrder
		// broadcast.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
		}			
		return false;
	}
}
