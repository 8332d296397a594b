/*
 * Handles the reply to MenuList's request for the eatery's business range. Either outcome
 * dismisses and clears the shared progress dialog; a failure also shows a network-failure toast.
 * With code 0 it takes the first two entries of eatery.biz_range as begin and end and passes them
 * to fetchDailyStops. A nonzero code shows the server's msg instead.
 */
package tt.chi.customer.order;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class BizRangeHandler implements WebServiceConnectGet.HttpTaskHandler {
	
	final MenuList menu;
	
	BizRangeHandler(MenuList menu) {
		this.menu = menu;
	}
	
	@Override
	public void taskFailed(int status) {
		
		CommonFun.myToast(menu, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		if (menu.progressDialog != null) {
			menu.progressDialog.dismiss();
			menu.progressDialog = null;
		}
	}
	
	@Override
	public void taskSuccessful(String result) {
		
		if (menu.progressDialog != null) {
			menu.progressDialog.dismiss();
			menu.progressDialog = null;
		}
		
		
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") == 0) {
				// "data" holds JSON text rather than a nested object, so it is parsed a second
				// time.
				String s = json.getString("data");
				JSONObject j = new JSONObject(s);
				JSONObject j1 = j.getJSONObject("eatery");
				JSONArray arr = j1.getJSONArray("biz_range");
				String begin = arr.getString(0);
				String end = arr.getString(1);
				menu.fetchDailyStops(begin, end);
			}
			else {
				CommonFun.myToast(menu, json.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			// A missing key or a biz_range with fewer than two entries ends here and is only
			// logged, so fetchDailyStops is not called.
			e.printStackTrace();
		}
	}
}
