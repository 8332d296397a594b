/*
 * Callback for the Weibo logout request started from the settings screen. A completed request
 * clears the stored access token, while an exception leaves it in place.
 */
package tt.chi.customer.accountbind;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class WeiboLogoutListener implements RequestListener
{

	final MysetActivity settingsActivity;

	WeiboLogoutListener(MysetActivity settingsActivity)
	{
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onComplete(String response)
	{
		AccessTokenKeeper.clear(this.settingsActivity);
	}

	@Override
	public void onWeiboException(WeiboException e)
	{
	}
}
