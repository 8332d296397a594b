/*
 * Sends order pushes as text-message intents built by XGPushBaseReceiver and checks what the app's
 * receiver does with them: the toast, the order screen it opens, a fresh fetch of the current
 * order, the login screen when logged out, and a notification that still works after the process
 * has ended. The payload is JSON with a type t and an order id v. Results are read from the
 * application's queue of started screens. appInFront sets the running task list, so the receiver
 * sees the app either in front or behind another package.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.login.LoginBMP;
import tt.chi.customer.login.ThirdLogin;
import tt.chi.customer.orderdiscuss.OrderCancelActivity;
import tt.chi.customer.orderdiscuss.OrderMainActivity;
import tt.chi.customer.pushService.MessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class OrderPushTest extends AppTest {

	private void appInFront(boolean front) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		String pkg = front ? "tt.chi.customer" : "com.example.other";
		task.topActivity = new ComponentName(pkg, pkg + ".Top");
		// A single task whose top activity belongs either to the app's package or to another
		// package.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** An order push of type t for order v, through the XG stand-in; the screen it opens. */
	private Intent push(int t, String v) {
		app.sendBroadcast(XGPushBaseReceiver.newTextMessageIntent("订单", "订单消息", "{\"t\":\"" + t + "\",\"v\":\"" + v + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the push only shows a toast and opens nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	private void openMain() {
		Robolectric.buildActivity(DishMainList.class).setup();
		// Drops whatever the main screen started during setup, so push() reads only the screens
		// that pushes open.
		shadowOf(app).clearNextStartedActivities();
		appInFront(true);
	}

	@Test
	public void orderPushesActOnTheMainScreen() throws Exception {
		openMain();
		logIn(); // after the main screen is up, so no order fetch of its own runs
		// Type 21 shows the confirmation toast and opens the current order page.
		Intent open = push(21, "7");
		assertEquals("您的订单已确认！", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("cur", open.getStringExtra("page"));

		// a cancel of the current order opens the cancel screen; of another order only tells
		app.setCurrentOrder(new JSONObject("{\"order\":{\"_id\":\"7\",\"status\":1},\"order_items\":[]}"));
		// Type 23 for the current order, id 7, opens the cancel screen with that id.
		open = push(23, "7");
		assertEquals("您的订单已取消\n请联系餐馆确认", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderCancelActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7", open.getStringExtra("orderId"));
		// Cleared so the toast read next can only come from the push for order 8.
		ShadowToast.reset();
		// A cancel for an order other than the current one only shows the toast.
		assertNull(push(23, "8"));
		assertEquals("您的订单已取消\n请联系餐馆确认", ShadowToast.getTextOfLatestToast());

		// paid: the current order is fetched again
		assertNull(push(22, "7"));
		assertTrue(ShadowToast.showedToast("您已支付成功"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "getCurOrder".equals(i.getStringExtra("module"))));
	}

	@Test
	public void loggedOutAPushOpensTheLoginSheet() {
		openMain();
		assertEquals(ThirdLogin.class.getName(), push(21, "7").getComponent().getClassName());
	}

	@Test
	public void aTappedNotificationOfAnEndedProcessIsActedOnOnceTheAppHasStarted() {
		ConfigData.getInstance(app).setFistEnterStatus("1.2.7");
		// The stored first-enter status and session let the launch below run as a returning,
		// logged-in user.
		storeSession();
		// With the app behind another package, the push posts notification 1 instead of opening a
		// screen.
		appInFront(false);
		push(21, "7");
		Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1).contentIntent).getSavedIntent();
		// Clearing the receiver's static bundle mimics losing it when the process ends.
		MessageReceiver.bbundle = null; // the process ended

		// Sending the notification's saved intent does what a tap on it would; it starts the
		// launch screen.
		app.sendBroadcast(tap);
		shadowOf(Looper.getMainLooper()).idle();
		Intent launch = shadowOf(app).getNextStartedActivity();
		LoginBMP splash = Robolectric.buildActivity(LoginBMP.class, launch).setup().get();
		// A one-cell array, so the lambda can store the intent it finds.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// The main screen built from the launch screen's intent must then open the order screen on
		// its own.
		Robolectric.buildActivity(DishMainList.class, next[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OrderMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
