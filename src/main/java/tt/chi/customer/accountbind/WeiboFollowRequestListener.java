/*
 * Reports the result of a Weibo follow request with a short toast. On completion it shows a fixed
 * success text; on error it shows the exception's message.
 */
package tt.chi.customer.accountbind;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import tt.chi.customer.commonfunction.CommonFun;

class WeiboFollowRequestListener implements RequestListener{
	private final AboutActivity activity;
	
	WeiboFollowRequestListener(AboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void onComplete(String arg0) {
		CommonFun.myToast(activity, "关注成功", Toast.LENGTH_SHORT);
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		CommonFun.myToast(activity, arg0.getMessage(), Toast.LENGTH_SHORT);
	}

}
