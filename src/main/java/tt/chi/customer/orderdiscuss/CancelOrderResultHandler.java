/*
 * Handles the server reply to the cancel request made by the cancel activity. A network failure
 * and a parsed reply both send an ordered broadcast carrying module getCurOrder, show a toast and
 * finish the activity.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

class CancelOrderResultHandler implements WebServiceConnect.HttpTaskHandler {

	final OrderWhetherCancelActivity cancelActivity;
	
	
	CancelOrderResultHandler(OrderWhetherCancelActivity activity) {
		this.cancelActivity = activity;
	}

	@Override
	public void taskFailed(int result) {

		// The failure code is ignored, so every failure gets the same network message.
		CommonFun.myToast(cancelActivity, "无法连接网络，请稍后重试！",	Toast.LENGTH_LONG);
		
		Intent it2 = new Intent("tt.chi.customer.mainactivity");
    	Bundle b2 = new Bundle();
    	b2.putString("module", "getCurOrder");
    	it2.putExtras(b2);
    	cancelActivity.sendOrderedBroadcast(it2, null);
		
		cancelActivity.finish();
	}

	@Override
	public void taskSuccessful(String result) {
		
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			
			Intent it2 = new Intent("tt.chi.customer.mainactivity");
	    	Bundle b2 = new Bundle();
	    	b2.putString("module", "getCurOrder");
	    	it2.putExtras(b2);
	    	// The broadcast is sent before the code is checked, so the refresh request goes out
	    	// whatever the outcome is.
	    	cancelActivity.sendOrderedBroadcast(it2, null);
			
			if (code == 0) {
				CommonFun.myToast(cancelActivity, cancelActivity.getString(R.string.str_order_cancel_success), Toast.LENGTH_LONG);
			} else if (code == -504) {
				CommonFun.myToast(cancelActivity, cancelActivity.getString(R.string.str_order_maybe_cancle), Toast.LENGTH_LONG);
			} else {
				CommonFun.myToast(cancelActivity, json.getString("msg"), Toast.LENGTH_LONG);
			}
			
			cancelActivity.finish();
			
		} catch (Exception e) {
			e.printStackTrace();
			cancelActivity.finish();
		}
		
	}
}
