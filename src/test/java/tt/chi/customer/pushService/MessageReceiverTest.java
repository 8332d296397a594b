/*
 * Tests how the push receiver splits between foreground and background. topActivityOf makes the
 * ActivityManager shadow report a task whose top activity lies in a given package. push sends a
 * text-message intent built by XGPushBaseReceiver and drains the main looper so the receiver has
 * run. With the app's own package on top, a type-22 push must come out as a
 * tt.chi.customer.PushMessage broadcast carrying its content and custom content, and no
 * notification. With another package on top, type 23 must become notification 1, whose tap sends a
 * NoticeClick broadcast. Type 30 and non-JSON content must produce neither.
 */
package tt.chi.customer.pushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.AppTest;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest extends AppTest {

	private void topActivityOf(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Top");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// setTasks replaces the whole task list, so the latest call decides which package the
		// receiver finds on top.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	private void push(String customContent) {
		app.sendBroadcast(XGPushBaseReceiver.newTextMessageIntent("订单", "您的订单已确认", customContent));
		// Broadcast delivery runs on the main looper, so draining it makes the receiver finish
		// before the assertions.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void inFrontThePushBecomesABroadcast() {
		topActivityOf("tt.chi.customer");
		push("{\"t\":\"22\",\"v\":\"55\"}");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last intent is taken because the list also holds the push intent that push itself
		// sent.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("tt.chi.customer.PushMessage", last.getAction());
		assertEquals("{\"t\":\"22\",\"v\":\"55\"}", last.getStringExtra("customContent"));
		assertEquals("您的订单已确认", last.getStringExtra("content"));
		// Id 1 is where the background case finds its notification; in the foreground it must stay
		// empty.
		assertNull(shadowOf(notifications()).getNotification(1));
	}

	@Test
	public void inTheBackgroundThePushBecomesANotification() {
		topActivityOf("com.example.other");
		// count is static and outlives a test, so it is reset before the push to make the expected
		// 1 independent of earlier tests.
		MessageReceiver.count = 0;
		push("{\"t\":\"23\",\"v\":\"55\"}");
		Notification n = shadowOf(notifications()).getNotification(1);
		assertNotNull(n);
		assertEquals(1, MessageReceiver.count);
		// getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
		// what a tap would send.
		Intent click = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("tt.chi.customer.moduleComplete", click.getAction());
		assertEquals("NoticeClick", click.getStringExtra("module"));
		assertEquals("notice", click.getStringExtra("type"));
	}

	@Test
	public void otherMessageTypesAreDropped() {
		topActivityOf("tt.chi.customer");
		push("{\"t\":\"30\"}");
		push("not json");
		// Every intent sent in the test is checked, so neither push, the type-30 one or the
		// non-JSON one, may have led to a PushMessage broadcast.
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			assertNotEquals("tt.chi.customer.PushMessage", sent.getAction());
		// The same type is tried again in the background, where it must not be posted as
		// notification 1.
		topActivityOf("com.example.other");
		push("{\"t\":\"30\"}");
		assertNull(shadowOf(notifications()).getNotification(1));
	}
}
