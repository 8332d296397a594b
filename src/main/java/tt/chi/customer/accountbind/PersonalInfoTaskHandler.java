/*
 * Receives the outcome of the personal-info web request. A network failure closes the progress
 * dialog and shows a long toast. A reply with code 0 is forwarded to the activity's handler. Any
 * other code closes the dialog and shows the reply's msg.
 */
package tt.chi.customer.accountbind;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;

class PersonalInfoTaskHandler implements WebServiceConnect.HttpTaskHandler{
	private final PersonalInfoActivity activity;
	
	PersonalInfoTaskHandler(PersonalInfoActivity activity){
		this.activity = activity;
	}

	
	@Override
	public void taskFailed(int bus_code) {
		//关闭进度条
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
    		activity.progressDialog = null;
		}    			
		Toast.makeText(activity,
				"无法连接网络，请稍后重试！",
				Toast.LENGTH_LONG)
				.show();		
	}


	@Override
	public void taskSuccessful(String returnStr) {
		try {
			// 解析返回的json字符串
			JSONObject returnJson = new JSONObject(returnStr);

			// A missing code field reads as 0 and so counts as success.
			int code = returnJson.optInt("code");

			if (code == 0) {
				
				Message msg = activity.handler.obtainMessage();				
				// changeType 1, 2 and 3 map to handler cases 2 (nickname), 4 (gender) and 5
				// (location). Any other type sends what 0 from obtainMessage, which the handler
				// ignores.
				if(activity.changeType == 2){
					msg.what = 4;
				}else if(activity.changeType == 1){
					msg.what = 2;
				}else if(activity.changeType == 3){
					msg.what = 5;
				}
				activity.handler.sendMessage(msg);
			}else{
				//关闭进度条						
		    	if(activity.progressDialog != null){
		    		activity.progressDialog.dismiss();
		    		activity.progressDialog = null;
		    	}    		
				String msgStr = returnJson.optString("msg");
				Toast.makeText(activity,
						msgStr,
						Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
