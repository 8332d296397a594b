/*
 * Tests how the app reacts to a lapsed session and to login requests sent as broadcasts, in
 * Robolectric. requestProfile fires a real profile request through WebServiceConnectGet and waits
 * until it fails with code 1. It then drains the main looper so that work posted to the main
 * thread has run before the assertions. The first test expects one expiry toast, a cleared bearer
 * token and one ThirdLogin start from two failures, and a fresh toast after a login broadcast and
 * a new login. The second sends a reLogin request and follows it through the QQ button to the
 * success broadcasts.
 */
package tt.chi.customer.ordereatery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.login.LoginScreens;
import tt.chi.customer.login.ThirdLogin;

@RunWith(RobolectricTestRunner.class)
public class ReceiveBroadcastTest extends LoginScreens {

	/** The toasts shown, all of them the expiry message. */
	private int expiryToasts() {
		// Checks only the latest toast's text and then counts all toasts, so the count stands for
		// expiry toasts only while no other toast is shown.
		assertEquals("账号逾期，请重新登录！", ShadowToast.getTextOfLatestToast());
		return ShadowToast.shownToastCount();
	}

	/** Asks for the caller's profile and waits for the failure. */
	private void requestProfile() {
		// -1 means no answer yet; the wait ends only when taskFailed gives code 1, so a success or
		// another error code keeps it waiting.
		AtomicInteger failed = new AtomicInteger(-1);
		new WebServiceConnectGet(new WebServiceConnectGet.HttpTaskHandler() {
			public void taskSuccessful(String json) {
			}

			public void taskFailed(int errorCode) {
				failed.set(errorCode);
			}
		}, activity).execute("/c/user/profile");
		waitFor(() -> failed.get() == 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertSheetOpened() {
		// Takes the next started activity off the queue, so each call checks a new start; an empty
		// queue gives null and a NullPointerException here.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ThirdLogin.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void lapsedSessionShowsTheExpiryOnceDropsTheTokenAndOpensTheSheet() {
		logIn();
		// Ends user 1's sessions on the server, so the next request fails as a lapsed session.
		server.endSessions(1);
		requestProfile();
		// The second failure must add neither a toast nor a sheet start, as the count of 1 and the
		// null next start below check.
		requestProfile();
		assertEquals(1, expiryToasts());
		assertNull(ConfigData.getInstance(app).getBearerToken());
		assertSheetOpened();
		assertNull(shadowOf(app).getNextStartedActivity());

		// after the next login a lapse is told again
		app.sendBroadcast(new Intent("tt.chi.customer.moduleComplete").putExtra("module", "login"));
		logIn();
		server.endSessions(1);
		requestProfile();
		// The counts carry over from the first half, so 2 is the earlier toast plus the new one.
		assertEquals(2, expiryToasts());
		assertSheetOpened();
	}

	@Test
	public void loginAskedForByAnotherScreenTellsThatScreenAfterQqSignIn() throws Exception {
		// A screen asks for login: the issue extra must reach the sheet's intent, as the assertion
		// on the next start checks.
		app.sendBroadcast(new Intent("tt.chi.customer.moduleComplete").putExtra("module", "reLogin")
				.putExtra("send", "order").putExtra("issue", "MySetIssue"));
		// Receivers run on the main looper, so it is drained before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("MySetIssue", open.getStringExtra("issue"));
		ThirdLogin login = openSheet(open);
		click(login, R.id.login_button_qq);
		// The QQ sign-in ends the sheet later, not during the click, so the test waits until it is
		// finishing.
		waitFor(login::isFinishing);

		assertLoggedIn(3);
		assertTrue(broadcasts().contains("tt.chi.customer.relogin.success"));
		assertTrue(broadcasts().contains("MySetIssue"));
	}
}
