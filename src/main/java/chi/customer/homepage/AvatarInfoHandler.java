/*
 * Handles the reply to a relation request for the profile page. On a zero code it stores the data
 * object in activity.relationJson and posts its image_ver to the activity's image handler as
 * message 2. Otherwise it closes the progress dialog and shows a toast.
 */
package chi.customer.homepage;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class AvatarInfoHandler implements WebServiceConnectGet.HttpTaskHandler {
	final MyHomePageActivity activity;
	AvatarInfoHandler(MyHomePageActivity a){
		activity = a;
	}
	@Override
	public void taskSuccessful(String s) {
		try {
	        JSONObject json=new JSONObject(s);			
			if(json.getInt("code")==0){
				activity.relationJson=json.getJSONObject("data");
				Message message = activity.imageHandler.obtainMessage();
				message.obj=activity.relationJson.getString("image_ver");
				message.what=2;
				activity.imageHandler.sendMessage(message);
			}
			else{
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();
					activity.progressDialog=null;
				}
				CommonFun.myToast(activity, json.getString("msg"), Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// This runs after a zero code, a nonzero code or a parse error alike, so loading the stats
		// always follows a reply that arrived. A failed connection goes to taskFailed instead and
		// does not reach this call.
		activity.loadStats(activity.userId);		
	}

	@Override
	public void taskFailed(int type) {
		if(activity.progressDialog!=null){
			activity.progressDialog.dismiss();
			activity.progressDialog=null;
		}
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);	

	}
	
}
