/*
 * Handles the reply to the stats request. On a zero code it stores the data in activity.statsJson,
 * fills the follower and fan counts, and posts the stats object to the image handler as message 3.
 * Whatever the code or parse outcome, it then continues loading. A failed connection stops there,
 * after closing the dialog and showing a toast.
 */
package chi.customer.homepage;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class UserStatsHandler implements WebServiceConnectGet.HttpTaskHandler {
	final MyHomePageActivity activity;
	UserStatsHandler(MyHomePageActivity a){
		activity = a;
	}
	@Override
	public void taskSuccessful(String s) {
		try {
	        JSONObject json=new JSONObject(s);			
			if(json.getInt("code")==0){
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();
					activity.progressDialog=null;
				}
				activity.statsJson=json.getJSONObject("data");				
				// The counts are set in their own try block, so a missing count field still lets
				// message 3 be sent.
				try {
					activity.followNumber.setText(activity.statsJson.getString("follower_count"));
					activity.fanNumber.setText(activity.statsJson.getString("fans_count"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = activity.imageHandler.obtainMessage();
				message.obj = activity.statsJson;
				message.what=3;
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
		// Another user's profile loads the relation next. The user's own profile goes straight to
		// the first feed page.
		if(!activity.ownProfile){
			activity.loadRelation();	
		}		
		else{
			activity.loadFeed(true);
		}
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
