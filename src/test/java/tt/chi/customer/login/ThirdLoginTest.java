/*
 * Checks the ThirdLogin sheet: it is a translucent window that closes only on a touch outside its
 * content panel, and its Weibo and WeChat buttons each complete a login against the test backend.
 * touch sends a down and an up at the same window point. The WeChat test builds WXEntryActivity
 * from the intent the sheet starts, so that screen answers the login, and only then waits for the
 * sheet to finish.
 */
package tt.chi.customer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.R;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;
import tt.chi.customer.wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest extends LoginScreens {

	private static void touch(ThirdLogin login, float x, float y) {
		long now = SystemClock.uptimeMillis();
		login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void sheetOpensOverTheAskingScreenAndClosesOnATouchOutside() {
		ThirdLogin login = openSheet(new Intent(activity, ThirdLogin.class));
		TypedArray theme = login.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
		// windowIsTranslucent in the sheet's theme shows that it is drawn over the screen that
		// opened it.
		assertTrue(theme.getBoolean(0, false));

		View panel = login.findViewById(R.id.content);
		int[] at = new int[2];
		panel.getLocationInWindow(at);
		// A point 5 pixels inside the panel's top-left corner counts as inside and keeps the sheet
		// open; the window point (5, 5) lies outside the panel and finishes it.
		touch(login, at[0] + 5, at[1] + 5);
		assertFalse(login.isFinishing());
		touch(login, 5, 5);
		assertTrue(login.isFinishing());
	}

	@Test
	public void weiboSignInLogsANewUserInAndOffersTheInvitationStep() throws Exception {
		setStatic(SsoHandler.class, "deviceUid", null); // a Weibo account the server has not seen
		ThirdLogin login = openSheet(new Intent(activity, ThirdLogin.class));
		click(login, R.id.login_button_default);
		waitFor(login::isFinishing);

		assertLoggedIn(1);
		String uid = AccessTokenKeeper.readAccessToken(app).getUid();
		// A new Weibo user gets a nickname made from a fixed prefix and the uid that
		// AccessTokenKeeper saved.
		assertEquals("微博用户" + uid, app.getUserJson().getJSONObject("user").getString("nick_name"));
		assertEquals("ChiFirstLogin", broadcast("tt.chi.customer.mainactivity").getStringExtra("module"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatSignInAnswersThroughWXEntryActivity() throws Exception {
		System.setProperty("wx.api", server.base());
		ThirdLogin login = openSheet(new Intent(activity, ThirdLogin.class));
		click(login, R.id.login_weixin);
		Intent answer = shadowOf(login).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The WXEntryActivity screen must itself finish once it has passed the answer on, which is
		// checked after the sheet closes.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		waitFor(login::isFinishing);

		assertTrue(entry.isFinishing());
		Intent sent = broadcast("weixinLoginChiU");
		assertEquals("wechat", sent.getStringExtra("provider"));
		assertTrue(sent.getStringExtra("nickname").startsWith("微信用户"));
		assertEquals(0, sent.getIntExtra("gender", -1)); // WeChat's sex 2 is female
		// expiresIn is checked as an absolute time in milliseconds that lies after now, not as a
		// remaining duration.
		assertTrue(sent.getLongExtra("expiresIn", 0) > System.currentTimeMillis());
		assertLoggedIn(2);
	}
}
