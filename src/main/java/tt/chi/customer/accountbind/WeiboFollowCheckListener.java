/*
 * Handles the Weibo friendship reply. If target.followed_by is false or absent, it shows the
 * follow widget; if it is true, it opens the Weibo page.
 */
package tt.chi.customer.accountbind;

import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboFollowCheckListener implements RequestListener{
	private final AboutActivity activity;
	
	WeiboFollowCheckListener(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onComplete(String arg0) {
		try {
			JSONObject returnJson = new JSONObject(arg0);
			JSONObject targetJson = returnJson.optJSONObject("target");
			// A reply without target, or one that fails to parse, changes nothing on screen.
			if(targetJson != null){
				boolean followed = targetJson.optBoolean("followed_by", false);
				if(!followed){
					//未关注，显示关注组件
					activity.showFollowWidget("1000000001");
				}else{
					//已关注，打开网页
					activity.openWeiboPage();
				}
			}
		} catch (JSONException e1) {
		}
		
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		// Errors are only logged, under the ABOUT_US tag.
		Log.i("ABOUT_US",arg0.getLocalizedMessage());
	}

}
