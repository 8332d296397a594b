/*
 * Handles the reply listing sold-out dish ids for MenuList. Both outcomes first dismiss and clear
 * the progress dialog. With code 0, each entry of data is added to soldOutIds as a string before
 * setupAdapter and addFragments build the menu, so those ids are in place when the adapter and
 * fragments are created. A nonzero code shows msg, and nothing is built.
 */
package tt.chi.customer.order;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class TagListHandler implements WebServiceConnectGet.HttpTaskHandler {
	final MenuList menu;
	
	TagListHandler(MenuList menu) {
		this.menu = menu;
	}
	
	@Override
	public void taskFailed(int status) {
		CommonFun.myToast(menu, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		if (menu.progressDialog != null) {
			menu.progressDialog.dismiss();
		}
		menu.progressDialog = null;
	}
	
	@Override
	public void taskSuccessful(String result) {
		if (menu.progressDialog != null) {
			menu.progressDialog.dismiss();
		}
		menu.progressDialog = null;
		
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") == 0) {
				JSONArray jsonA = json.getJSONArray("data");
				// An empty data array still goes on to setupAdapter and addFragments, just with no
				// sold-out ids added.
				if (jsonA != null && jsonA.length() > 0) {
					for (int i = 0; i < jsonA.length(); i += 1) {
						menu.soldOutIds.add(jsonA.optString(i));
					}
				}
				menu.setupAdapter();
				menu.addFragments();
			}
			else {
				CommonFun.myToast(menu, json.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
