/*
 * Applies the results of profile updates on the handler's thread, chosen by msg.what: 1 reports an
 * avatar upload, 2 a saved nickname, 3 a downloaded avatar image, 4 a saved gender and 5 a saved
 * location. The save branches write the new value into the user object inside activity.userJson,
 * pass the whole JSON to app.setUserJson and update the matching view. They then close the
 * progress dialog shared with the listeners. PersonalInfoTaskHandler sends 2, 4 and 5 after the
 * server reports success.
 */
package tt.chi.customer.accountbind;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class PersonalInfoHandler extends Handler {
	final PersonalInfoActivity activity;
		
	PersonalInfoHandler(PersonalInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {		
		case 1:
			// An arg2 of 1 means the upload succeeded and obj is the upload reply. Any other value
			// means obj is an error text to show.
			if(msg.arg2==1){
				EatClassBackMsg.UpBMPBackToApp upMsg = 
						(EatClassBackMsg.UpBMPBackToApp)msg.obj;
				//在内存与文件中保存新的头像版本号
				if(activity.userJson.optJSONObject("user") != null){
					try {
						activity.userJson.optJSONObject("user").put("image_ver", upMsg.image_ver);
						activity.app.setUserJson(activity.userJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//修改UI头像
				if(activity.avatarBitmap !=null && activity.headIcon != null){
					// Shows the bitmap the activity already holds in avatarBitmap, not one read
					// from the reply.
					activity.headIcon.setImageBitmap(activity.avatarBitmap);
				}
				
				//关闭进度条
	    		if(activity.progressDialog != null 
	    				&& activity.progressDialog.isShowing()){
	    			activity.progressDialog.dismiss();
	    			// Setting the field to null lets later branches and listeners treat null as
	    			// meaning no dialog is open.
	    			activity.progressDialog = null;
	    		}
			}else{
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				if(activity.progressDialog != null){
					activity.progressDialog.dismiss();
		    		activity.progressDialog = null;
				}
			}				
			break;
		case 2:
			//修改昵称后，在内存与文件中保存后，动态修改UI
			if(activity.changeWho == 1){
				try {
					activity.userJson.optJSONObject("user").put("nick_name", activity.nickName);
					activity.app.setUserJson(activity.userJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				activity.loginName.setText(activity.nickName);
			}
			
			//关闭进度条
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
	    		activity.progressDialog = null;
			}    			
			break;
		case 3:
			//从缓存中取头像，修改头像显示
			EatClassBackMsg.DownBMPBackToApp downMsg = 
				(EatClassBackMsg.DownBMPBackToApp)msg.obj;
			// Decodes the cached file at the given path and shows it on the view carried in the
			// message, which need not be headIcon.
			Bitmap AvatarBitmap = CommonFun.convertPathToBitmap(
					activity, downMsg.imagePath, downMsg.imagetype);
			downMsg.imageView.setImageBitmap(AvatarBitmap);			
			break;
		case 4:
			// A value of 1 selects the male option; any other value, including 0 from the female
			// listener, selects female.
			if(activity.gender == 1){
				activity.selectMale();
				
			}else{
				activity.selectFemale();				
			}
			try {
				activity.userJson.optJSONObject("user").put("gender", activity.gender);
				activity.app.setUserJson(activity.userJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//关闭进度条
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
	    		activity.progressDialog = null;
			}    			    			
			break;
		case 5:
			activity.locationButton.setText(activity.regionName);
			JSONObject userInfo = activity.userJson.optJSONObject("user");
			try {
				JSONObject locationObj = new JSONObject();
				// Coordinates are stored as a two-element array, longitude first and latitude
				// second; region_code is saved as a string.
				JSONArray coord = new JSONArray();
				coord.put(activity.longitude);
				coord.put(activity.latitude);
				locationObj.put("coord", coord);
				locationObj.put("region_code", String.valueOf(activity.regionCode));
				locationObj.put("region_name", activity.regionName);
				userInfo.put("location_info", locationObj);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}			
			activity.app.setUserJson(activity.userJson);
			//关闭进度条
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
	    		activity.progressDialog = null;
			}	
			break;
		default:
			break;
		}
	}
}
