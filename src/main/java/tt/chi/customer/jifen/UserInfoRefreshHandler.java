/*
 * Handles a user-profile reload for JifenGetActivity. It dismisses and clears the progress dialog
 * and, on code 0 with a data object, stores that object through setUserJson on activity.app.
 */
package tt.chi.customer.jifen;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class UserInfoRefreshHandler implements WebServiceConnectGet.HttpTaskHandler{
	final JifenGetActivity activity;
	
	UserInfoRefreshHandler(JifenGetActivity activity){
		this.activity = activity;
	}
	
	public void taskFailed(int errorCode){	
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if(activity.progressDialog!=null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;
	}
	
	public void taskSuccessful(String response){
		if(activity.progressDialog!=null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;
		
		try{	
			JSONObject json = new JSONObject(response);
			int code = json.optInt("code");
				
			// Nonzero codes and a missing data object are ignored without any message, leaving the
			// stored user JSON unchanged.
			if(code==0){
				JSONObject data = json.optJSONObject("data");
				if(data!=null){
					activity.app.setUserJson(data);
				}
			}
		} catch (JSONException e){
			// Unparsable replies are only logged; the dialog has already been dismissed above.
			e.printStackTrace();
		}		
	}
}
