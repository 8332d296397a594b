/*
 * Handles the result of a logout web request made from the settings screen, and clears local login
 * state when the server accepts it. A failed request or a non-zero code only shows a message.
 * Every path ends by dismissing the settings screen's progress dialog and setting it to null, so a
 * later request can create a new one.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class LogoutTaskHandler implements WebServiceConnectGet.HttpTaskHandler
{
	final MysetActivity settingsActivity;

	LogoutTaskHandler(MysetActivity settingsActivity)
	{
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void taskFailed(int status)
	{
		// A transport failure leaves all login state untouched.
		CommonFun.myToast(this.settingsActivity, "登出失败", Toast.LENGTH_LONG);
		if (this.settingsActivity.progressDialog != null)
		{
			this.settingsActivity.progressDialog.dismiss();
			this.settingsActivity.progressDialog = null;
		}
	}

	@Override
	public void taskSuccessful(String decodeData)
	{
		try
		{
			JSONObject json = new JSONObject(decodeData);
			// A code of 0 means success. Any other code keeps the user logged in and shows the
			// server's msg text instead.
			if (0 == json.getInt("code"))
			{
				// The bearer token is cleared on the shared ConfigData instance and also on the
				// activity's own configData field, so neither copy keeps the old token. Push
				// registration is dropped between the two.
				ConfigData
						.getInstance(this.settingsActivity).setBearerToken(null);
				XGPushManager.unregisterPush(this.settingsActivity
						.getApplicationContext());
				this.settingsActivity.configData.setBearerToken(null);
				// Login type -1 and every bind flag set to false put the application object into
				// its logged-out state before the broadcast tells other modules.
				this.settingsActivity.app.setLoginType(-1);
				this.settingsActivity.app.setPhoneBind(false);
				this.settingsActivity.app.setWeiboBind(false);
				this.settingsActivity.app.setWeixinBind(false);
				this.settingsActivity.app.setQqBind(false);
				this.settingsActivity.app.setIsLogin(false);
				// 发送登出广播
				Intent intent = new Intent();
				intent.setAction("tt.chi.customer.moduleLogout");
				this.settingsActivity.sendBroadcast(intent);
				Toast.makeText(this.settingsActivity, "退出成功", Toast.LENGTH_SHORT).show();
				if (this.settingsActivity.tencent != null
						&& this.settingsActivity.tencent.isSessionValid())
				{
					this.settingsActivity.tencent
							.logout(this.settingsActivity);
				}
				// The Weibo token is read again from storage rather than taken from the field. A
				// remote Weibo logout is requested only when that token is still valid.
				this.settingsActivity.accessToken = AccessTokenKeeper
						.readAccessToken(this.settingsActivity);
				if (this.settingsActivity.accessToken != null
						&& this.settingsActivity.accessToken.isSessionValid())
				{
					this.settingsActivity.logoutWeibo();
				}
				if (this.settingsActivity.wxApi != null)
				{
					this.settingsActivity.wxApi.unregisterApp();
				}
				this.settingsActivity.finish();
			}
			else
			{
				Toast.makeText(this.settingsActivity, json.getString("msg"), Toast.LENGTH_LONG)
						.show();
			}
		}
		catch (Exception e)
		{
			// Malformed JSON is only logged, and the dialog below is still dismissed.
			e.printStackTrace();
		}
		if (this.settingsActivity.progressDialog != null)
		{
			this.settingsActivity.progressDialog.dismiss();
			this.settingsActivity.progressDialog = null;
		}
	}
}
