/*
 * Handles the reply to the pay-status query. Both outcomes dismiss and clear the progress dialog.
 * On code 0, the pay buttons are set up from the wx_pay flag unless the activity is already
 * finishing.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class PayStatusQueryHandler implements WebServiceConnectGet.HttpTaskHandler {

	final OrderPayActivity payActivity;
	
	
	PayStatusQueryHandler(OrderPayActivity activity) {

		this.payActivity = activity;
	}

	@Override
	public void taskFailed(int result) {

		CommonFun.myToast(payActivity, "无法连接网络，请稍后重试！",	Toast.LENGTH_SHORT);
		
		if (payActivity.progressDialog != null) 
			payActivity.progressDialog.dismiss();
		payActivity.progressDialog = null;
		
		// A network failure closes the pay screen, while error codes and parse errors leave it
		// open.
		payActivity.finish();				
	}

	@Override
	public void taskSuccessful(String result) {
		
		if (payActivity.progressDialog != null) 
			payActivity.progressDialog.dismiss();
		payActivity.progressDialog = null;
		
		try {
			
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			
			if (code == 0) {
				
				JSONObject json1 = json.getJSONObject("data");
				
				// Skipped while the activity is finishing; a missing wx_pay throws JSONException,
				// which is only logged.
				if (!payActivity.isFinishing()) {
					
					boolean wx_pay = json1.getBoolean("wx_pay");
					payActivity.setupPayButtons(wx_pay);
					
				}				 
				
			} else {
				CommonFun.myToast(payActivity, json.getString("msg"), Toast.LENGTH_SHORT);
			}
			
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	}
}
