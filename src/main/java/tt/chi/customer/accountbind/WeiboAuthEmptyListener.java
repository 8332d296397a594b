/*
 * Weibo authorization listener whose three callbacks do nothing, for places where the outcome of
 * an authorization needs no handling.
 */
package tt.chi.customer.accountbind;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthEmptyListener implements WeiboAuthListener{
	private final AboutActivity activity;
	
	WeiboAuthEmptyListener(AboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle arg0) {
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
	}
}
