/*
 * Handles the reply to submitting a referrer invite code from JifenGetActivity, after dismissing
 * and clearing the activity's progress dialog. On code 0 it reloads the user profile, toasts
 * success, marks the activity changed and hides the invite-code entry. Code -504 shows the
 * error_invitecode message, and any other code toasts the server's msg.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

class SetInviteCodeHandler implements WebServiceConnect.HttpTaskHandler{
	final JifenGetActivity activity;
	
	SetInviteCodeHandler(JifenGetActivity activity){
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
				
			if(code==0){
				activity.loadUserProfile();
				
				CommonFun.myToast(activity, activity.getString(R.string.set_yaoqingma_success), Toast.LENGTH_LONG);
				// SubmitResultListener turns this flag into result code 1 when the activity
				// closes.
				activity.changed = true;
				activity.inviteCodeLayout.setVisibility(View.GONE);
			}
			else if(code==-504)
				CommonFun.myToast(activity, activity.getString(R.string.error_invitecode), Toast.LENGTH_LONG);
			else{
				String msg = json.optString("msg");
				CommonFun.myToast(activity, msg, Toast.LENGTH_LONG);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
