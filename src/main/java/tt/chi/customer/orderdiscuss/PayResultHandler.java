/*
 * Handles the server reply to a payment request from the pay activity; payMode, fixed at
 * construction, decides how a successful reply is handled.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

class PayResultHandler implements WebServiceConnect.HttpTaskHandler {

	final int payMode;
	final OrderPayActivity payActivity;
	
	
	PayResultHandler(OrderPayActivity activity, int mode) {
		
		this.payActivity = activity;
		this.payMode = mode;
	}

	@Override
	public void taskFailed(int result) {

		// Even after a network failure, the ordered broadcast asks for a current-order refresh
		// before the screen closes.
		CommonFun.myToast(payActivity, "无法连接网络，请稍后重试！",	Toast.LENGTH_LONG);
		
		Intent it2 = new Intent("tt.chi.customer.mainactivity");
    	Bundle b2 = new Bundle();
    	b2.putString("module", "getCurOrder");
    	it2.putExtras(b2);
    	payActivity.sendOrderedBroadcast(it2, null);
		
		payActivity.finish();
	}

	@Override
	public void taskSuccessful(String result) {
		
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {

				// Mode 1 passes the data object to payWithWeixin and returns early, so neither the
				// success toast nor the refresh broadcast is sent.
				if (payMode == 1) {
					payActivity.payWithWeixin(json.getJSONObject("data"));
					payActivity.finish();
					return;
				}
				
				CommonFun.myToast(payActivity, payActivity.getString(R.string.pay_success), Toast.LENGTH_SHORT);
				
				// Any other mode opens OrderDiscussActivity for this order and eatery, and the pay
				// screen still closes below.
				Intent intent = new Intent(payActivity, OrderDiscussActivity.class);
				intent.putExtra("order_id", payActivity.orderId);
				intent.putExtra("eatery_id", payActivity.eateryId);
				payActivity.startActivity(intent);		 
				
			} else {
				CommonFun.myToast(payActivity, json.getString("msg"), Toast.LENGTH_LONG);
			}
			
			Intent it2 = new Intent("tt.chi.customer.mainactivity");
	    	Bundle b2 = new Bundle();
	    	b2.putString("module", "getCurOrder");
	    	it2.putExtras(b2);
	    	payActivity.sendOrderedBroadcast(it2, null);
			
			payActivity.finish();		 
			
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
}
