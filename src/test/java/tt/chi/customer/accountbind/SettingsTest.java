/*
 * Tests the settings screen for a new user: which accounts show as bound, binding Weibo, WeChat,
 * QQ and a phone, and unbinding through the DeleteShareActivity confirmation. They also cover
 * logging out and logging in again, plus the update, cache, push sound and feedback entries.
 * openSettings builds the screen and waits for its cancelled flag, which the tests treat as the
 * sign that the account list has loaded. bound reads a *_binded view's visibility as the bound
 * state. start builds a sub-screen from an intent the screen started, after checking the target
 * class.
 */
package tt.chi.customer.accountbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.ConfigData;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTest {

	/** Settings as MyHomeFragment opens it, once its account list has loaded. */
	private MysetActivity openSettings() {
		MysetActivity a = Robolectric.buildActivity(MysetActivity.class, new Intent(app, MysetActivity.class)).setup().get();
		// Without this wait, the bound marks could be read before the account list arrives.
		waitFor(() -> a.cancelled);
		return a;
	}

	private static boolean bound(MysetActivity a, int bindedId) {
		// A bound account shows its *_binded view. An unbound one shows its *_bind entry instead,
		// as the weibo_bind check shows.
		return a.findViewById(bindedId).getVisibility() == View.VISIBLE;
	}

	private static <T extends Activity> T start(Class<T> c, Intent started) {
		assertEquals(c.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(c, started).setup().get();
	}

	@Test
	public void opensShowingTheBoundAccounts() throws Exception {
		// The user signs up through QQ and binds mobile, so QQ and phone show as bound, while
		// Weibo and WeChat do not and the Weibo bind entry is offered.
		logInNewUser("mobile");
		MysetActivity a = openSettings();
		assertTrue(bound(a, R.id.qq_binded));
		assertTrue(bound(a, R.id.phone_binded));
		assertFalse(bound(a, R.id.weibo_binded));
		assertFalse(bound(a, R.id.weixin_binded));
		assertEquals(View.VISIBLE, a.findViewById(R.id.weibo_bind).getVisibility());
	}

	@Test
	public void bindsWeiboAndWeChat() throws Exception {
		// Reset before the bind, so the SSO handler answers with a Weibo account that no earlier
		// test has bound.
		setStatic(com.sina.weibo.sdk.auth.sso.SsoHandler.class, "deviceUid", null); // a Weibo account no one has bound
		logInNewUser();
		MysetActivity a = openSettings();
		a.findViewById(R.id.weibo_bind).performClick();
		waitFor(() -> "微博绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(bound(a, R.id.weibo_binded));

		a.findViewById(R.id.weixin_bind).performClick();
		assertEquals(tt.chi.customer.wxapi.WXEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// what WXEntryActivity hands on after WeChat's answer (an account of this test's own)
		a.sendBroadcast(new Intent("weixinBindChiU").putExtra("provider", "wechat").putExtra("token", "wx-token")
				.putExtra("uid", java.util.UUID.randomUUID().toString()).putExtra("nickname", "微信昵称").putExtra("oauthVersion", "2.0"));
		waitFor(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh screen reloads from the server, so this checks that both bindings were saved and
		// not just shown.
		MysetActivity again = openSettings();
		assertTrue(bound(again, R.id.weibo_binded));
		assertTrue(bound(again, R.id.weixin_binded));
	}

	@Test
	public void bindsQq() throws Exception {
		logInNewUser("weibo");
		// The QQ account from sign-up is unbound through the API first, leaving Weibo bound, so
		// the screen offers QQ binding.
		call("DELETE", "/bc/sns/accounts/qq", null);
		setStatic(com.tencent.tauth.Tencent.class, "deviceOpenId", null); // a QQ account no one has bound
		MysetActivity a = openSettings();
		assertFalse(bound(a, R.id.qq_binded));
		a.findViewById(R.id.qq_bind).performClick();
		waitFor(() -> "QQ绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(bound(openSettings(), R.id.qq_binded));
	}

	@Test
	public void bindsPhoneWithTheSmsCode() throws Exception {
		logInNewUser();
		MysetActivity a = openSettings();
		a.findViewById(R.id.phone_bind).performClick();
		PhoneBindActivity phone = start(PhoneBindActivity.class, shadowOf(a).getNextStartedActivity());
		((EditText) phone.findViewById(R.id.phone_num)).setText("13912345678");
		// The phone field shows its input in 3-4-4 groups joined by hyphens.
		assertEquals("139-1234-5678", ((EditText) phone.findViewById(R.id.phone_num)).getText().toString());
		phone.findViewById(R.id.next).performClick();
		VerifyBindActivity verify = start(VerifyBindActivity.class, shadowOf(phone).getNextStartedActivity());
		verify.findViewById(R.id.get_code).performClick();
		waitFor(() -> "请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) verify.findViewById(R.id.code_num)).setText(AVOSCloud.getSentCode("13912345678"));
		verify.findViewById(R.id.next).performClick();
		waitFor(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// The settings screen opened first, which is still open, now shows the phone as bound, and
		// the server stores the number without the hyphens.
		assertTrue(bound(a, R.id.phone_binded));
		assertEquals("13912345678", stored().getString("mobile"));
	}

	@Test
	public void wrongSmsCodeBindsNothing() throws Exception {
		logInNewUser();
		MysetActivity a = openSettings();
		VerifyBindActivity verify = Robolectric.buildActivity(VerifyBindActivity.class,
				new Intent(a, VerifyBindActivity.class).putExtra("phoneNum", "13912345679")).setup().get();
		verify.findViewById(R.id.get_code).performClick();
		waitFor(() -> AVOSCloud.getSentCode("13912345679") != null);
		((EditText) verify.findViewById(R.id.code_num)).setText("000000".equals(AVOSCloud.getSentCode("13912345679")) ? "111111" : "000000");
		verify.findViewById(R.id.next).performClick();
		waitFor(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong code, the verify screen stays open and the record gains no mobile field.
		assertFalse(verify.isFinishing());
		assertFalse(stored().has("mobile"));
	}

	@Test
	public void unbindsEachAfterConfirmingButNeverTheLastAccount() throws Exception {
		// Four accounts are bound, and WeChat, QQ and phone are unbound in that order, leaving
		// Weibo as the last.
		logInNewUser("weibo", "wechat", "mobile");
		MysetActivity a = openSettings();
		// a QQ session from binding QQ: unbinding WeChat keeps it, unbinding QQ ends it
		a.tencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", a);
		a.tencent.setAccessToken("qq-token", "7776000");
		a.tencent.setOpenId("qq-openid");
		boolean[] qqSessionAfter = {true, false, false};
		int step = 0;
		int[][] unbind = {{R.id.weixin_binded, R.id.weixin_bind}, {R.id.qq_binded, R.id.qq_bind}, {R.id.phone_binded, R.id.phone_bind}};
		for (int[] ids : unbind) {
			a.findViewById(ids[0]).performClick();
			// Tapping a bound mark starts the confirmation for a result, and the unbind runs once
			// the confirm result is fed back.
			Intent confirm = shadowOf(a).getNextStartedActivityForResult().intent;
			DeleteShareActivity d = start(DeleteShareActivity.class, confirm);
			d.findViewById(R.id.confirm).performClick();
			shadowOf(a).receiveResult(confirm, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
			waitFor(() -> a.cancelled);
			assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
			// After each unbind, the bind entry for that account is shown again.
			assertEquals(View.VISIBLE, a.findViewById(ids[1]).getVisibility());
			assertEquals(qqSessionAfter[step++], a.tencent.isSessionValid());
		}
		assertFalse(stored().has("mobile"));

		// Weibo is now the last account, so tapping it starts no confirmation and shows
		// str_delete_toast. A reload still shows Weibo bound and nothing else.
		a.findViewById(R.id.weibo_binded).performClick();
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertEquals(a.getString(R.string.str_delete_toast), ShadowToast.getTextOfLatestToast());
		MysetActivity again = openSettings();
		assertTrue(bound(again, R.id.weibo_binded));
		assertFalse(bound(again, R.id.qq_binded) || bound(again, R.id.weixin_binded) || bound(again, R.id.phone_binded));
	}

	@Test
	public void cancellingTheConfirmKeepsTheAccountAndUnbindUsable() throws Exception {
		logInNewUser("weibo");
		MysetActivity a = openSettings();
		a.findViewById(R.id.weibo_binded).performClick();
		Intent confirm = shadowOf(a).getNextStartedActivityForResult().intent;
		DeleteShareActivity d = start(DeleteShareActivity.class, confirm);
		// The cancel result is fed back just as a confirm result would be. The account stays
		// bound, and a further tap still starts a new confirmation.
		d.findViewById(R.id.cancel).performClick();
		shadowOf(a).receiveResult(confirm, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertTrue(bound(openSettings(), R.id.weibo_binded));
		a.findViewById(R.id.weibo_binded).performClick();
		assertEquals(DeleteShareActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void logsOut() throws Exception {
		logInNewUser();
		MysetActivity a = openSettings();
		a.findViewById(R.id.logout).performClick();
		// A successful logout clears the login flag, finishes the screen and makes moduleLogout
		// the latest broadcast.
		waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.getIsLogin());
		assertTrue(a.isFinishing());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("tt.chi.customer.moduleLogout", sent.get(sent.size() - 1).getAction());
		// the session is ended on the server
		assertTrue(call("GET", "/c/user/profile", null).getInt("code") != 0);
	}

	@Test
	public void aFailedLogoutSaysSoAndTakesTheProgressDialogDown() throws Exception {
		logInNewUser();
		MysetActivity a = openSettings();
		// Ending the sessions on the server makes the logout fail. The progress dialog shown on
		// the tap must be dismissed once 登出失败 appears, and the screen stays open.
		server.endSessions(userId);
		a.findViewById(R.id.logout).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> "登出失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void reLoginAfterALapsedSessionAsksForTheLoginSheetAndRefreshesAfterLogin() throws Exception {
		logInNewUser();
		server.endSessions(userId);
		// settings' account load meets the lapse: the session token is dropped, the login flag stays
		Robolectric.buildActivity(MysetActivity.class, new Intent(app, MysetActivity.class)).setup();
		// The first screen's load meets the ended session, and the cleared bearer token is the
		// sign that it did. The login sheet ThirdLogin is started while getIsLogin stays true.
		waitFor(() -> ConfigData.getInstance(app).getBearerToken() == null);
		assertEquals(tt.chi.customer.login.ThirdLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.getIsLogin());
		// A screen built after the lapse hides logout and offers relogin instead.
		MysetActivity a = Robolectric.buildActivity(MysetActivity.class, new Intent(app, MysetActivity.class)).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.logout).getVisibility());
		a.findViewById(R.id.relogin).performClick();
		// Runs the main looper's queued tasks, so whatever the relogin tap posted has happened
		// before the started intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// the login sheet opens; once logged in it tells settings through the issue
		tt.chi.customer.login.ThirdLogin login = start(tt.chi.customer.login.ThirdLogin.class, shadowOf(app).getNextStartedActivity());
		// The issue extra MySetIssue links the login sheet to settings. After the QQ login, the
		// screen hides relogin and shows logout again.
		assertEquals("MySetIssue", login.getIntent().getStringExtra("issue"));
		login.findViewById(R.id.login_button_qq).performClick();
		waitFor(() -> a.findViewById(R.id.relogin).getVisibility() == View.GONE);
		assertEquals(View.GONE, a.findViewById(R.id.relogin).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.logout).getVisibility());
	}

	@Test
	public void checksForUpdate() throws Exception {
		logInNewUser();
		MysetActivity a = openSettings();
		a.findViewById(R.id.check_update).performClick();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The check ends with the current-version toast and sets update_text to 已是最新版.
		assertEquals("已是最新版", ((TextView) a.findViewById(R.id.update_text)).getText().toString());
	}

	@Test
	public void clearsTheCache() throws Exception {
		logInNewUser();
		// clear_cache is expected to delete a file under eat/image/small on external storage. No
		// wait follows the click, so the deletion must finish within it.
		File image = new File(Environment.getExternalStorageDirectory(), "eat/image/small/1.jpg");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile());
		MysetActivity a = openSettings();
		a.findViewById(R.id.clear_cache).performClick();
		assertFalse(image.exists());
		assertEquals("清除缓存完毕", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchesPushSound() throws Exception {
		logInNewUser();
		MysetActivity a = openSettings();
		CompoundButton sound = (CompoundButton) a.findViewById(R.id.push_audio);
		boolean before = sound.isChecked();
		sound.performClick();
		// Dropping ConfigData's cached instance makes getInstance build a new one, so the value is
		// read back from storage, which shows the switch persisted it.
		setStatic(ConfigData.class, "instance", null);
		assertEquals(!before, ConfigData.getInstance(app).getPushAudioStatus());
	}

	@Test
	public void sendsFeedback() throws Exception {
		logInNewUser();
		MysetActivity a = openSettings();
		a.findViewById(R.id.feedback).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		ConversationDetailActivity c = start(ConversationDetailActivity.class, open);
		((EditText) c.findViewById(R.id.reply_input)).setText("希望增加夜宵");
		c.findViewById(R.id.reply_send).performClick();
		// A second ConversationDetailActivity built from the same intent must list the sent reply
		// last, so the reply outlives the screen that sent it.
		ListView replies = (ListView) start(ConversationDetailActivity.class, open).findViewById(R.id.reply_list);
		assertEquals("希望增加夜宵", replies.getAdapter().getItem(replies.getAdapter().getCount() - 1));
	}
}
