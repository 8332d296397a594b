/*
 * Receives the update-check result, stores the response in MysetActivity, closes the progress
 * dialog and reports the outcome through the activity's handler.
 */
package tt.chi.customer.accountbind;

import android.os.Message;
import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class MysetUpdateResponseListener implements UmengUpdateListener {
	final MysetActivity activity;

	MysetUpdateResponseListener(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse arg1) {
		// The response is kept even when no update exists, so the handler code can read it later.
		activity.updateResponse = arg1;
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
			// Nulling the field means a later callback skips the dismiss instead of closing the
			// same dialog again.
			activity.progressDialog = null;
		}
		
		// 0 表示有新版本
		if(updateStatus == 0){
			Message msg = activity.handler.obtainMessage();
			// Message 9 tells the handler that a new version exists.
			msg.what = 9;
			activity.handler.sendMessage(msg);
		}else{
			// loggingOut is set only by MysetCheckUpdateListener, so the toast appears after a
			// manual check.
			if(activity.loggingOut){
				Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			}
			
			Message msg = activity.handler.obtainMessage();
			// Message 10 covers every other status, including no update.
			msg.what = 10;
			activity.handler.sendMessage(msg);
		}
		
	}
}
