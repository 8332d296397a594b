/*
 * Starts the follow check for the Weibo account, but only when a stored access token exists and
 * its session is still valid.
 */
package tt.chi.customer.accountbind;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class WeiboBindClickListener2 implements View.OnClickListener{
	private final AboutActivity activity;
	
	WeiboBindClickListener2(AboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The token read here stays on the activity for later calls, such as the follow request
		// made by WeiboFollowThread.
		activity.accessToken = AccessTokenKeeper.readAccessToken(activity);
		if(activity.accessToken == null
				|| !activity.accessToken.isSessionValid()){
			CommonFun.myToast(activity, "请先绑定微博",
					Toast.LENGTH_SHORT);
			return;
		}
		
		// 检测是否关注
		activity.checkWeiboFriendship();
	}

}
