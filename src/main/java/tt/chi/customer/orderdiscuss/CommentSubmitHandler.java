/*
 * Handles the reply to submitting the restaurant comment. On code 0 it either uploads the taken
 * photo against the new comment id, handing the activity's handler and what=1 to the uploader, or,
 * when there is no photo, closes the screen with result code 4 and position=eatery. Code 7 closes
 * the screen the same way but with no toast, and any other code shows the server message.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.BitmapUpToServer;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;

class CommentSubmitHandler implements WebServiceConnect.HttpTaskHandler {
	
	final OrderToatalDiscussActivity discussActivity;
	
	
	CommentSubmitHandler(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}

	@Override
	public void taskFailed(int result) {

		// A network failure closes the screen without setting a result.
		CommonFun.myToast(discussActivity, "无法连接网络，请稍后重试！",	Toast.LENGTH_LONG);
		discussActivity.dismissProgressDialog();
		discussActivity.finish();
	}

	@Override
	public void taskSuccessful(String result) {

		try {
			JSONObject json = new JSONObject(result);
			int code = json.optInt("code");
			
			if (code == 0) {
			
				String comment_id = json.optJSONObject("data").optString("eatery_comment_id");				
				//有图片，上传
		        if (discussActivity.photoPath != null) {
		
		        	EatClassBackMsg clbm = new EatClassBackMsg();
		        	clbm.h = discussActivity.handler;
		        	clbm.what = 1;
		        	clbm.activity = discussActivity;
		        	// The progress dialog is left showing on this path; nothing here dismisses it.
		        	new BitmapUpToServer(discussActivity.photoPath, comment_id, 2, clbm);
		            
		        } else {
		        	
		        	discussActivity. dismissProgressDialog();
		        	
		        	CommonFun.myToast(discussActivity, "提交餐馆评论成功", Toast.LENGTH_LONG);				 
		        	Intent it = new Intent();
		        	Bundle b = new Bundle();
		        	b.putString("position", "eatery");
					it.putExtras(b);
		        	
		        	discussActivity.setResult(4, it);
		        	discussActivity.finish();
		        }
				
			} else if (code == 7) {
				
				Intent it = new Intent();
	        	Bundle b = new Bundle();
	        	b.putString("position", "eatery");
				it.putExtras(b);
				discussActivity.setResult(4, it);
				discussActivity.finish();
				
			} else {

				String msg = json.getString("msg");
				CommonFun.myToast(discussActivity, msg, Toast.LENGTH_LONG);
				// Unlike the branches above, this one leaves the activity open after the message.
				discussActivity.dismissProgressDialog();
			}
			
		} catch (Exception e) {
			
			discussActivity.dismissProgressDialog();
		    e.printStackTrace();
		}
	}

}
