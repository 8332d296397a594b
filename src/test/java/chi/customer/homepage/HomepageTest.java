/*
 * Shared fixtures for the home page tests. Each seeding helper adds one JSON row to a server table
 * and returns its id, so tests chain them, such as an eatery id into dish or a dish id into
 * dishComment. logInAs must run before start so the screen sees a signed-in user, and start builds
 * and sets up the activity with the user id as a string extra. row forces a layout so list
 * children exist before they are read. lastBroadcast and rows read back what the app sent and what
 * the server holds.
 */
package chi.customer.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.connectService.UserLogin;

/**
 * Base of the home page area's tests: each test makes its own users, eateries and dishes in the
 * backend replacement (it lives on between tests) and signs in as the user whose screens it shows.
 */
abstract class HomepageTest extends AppTest {
	/**
	 * Static, so invite codes keep growing across the tests in a run and never repeat while the
	 * server keeps earlier rows.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	/** A new user (no photo); its invite code is 900000 + a counter, its nickname the given one. */
	long user(String nick) {
		return server.addRow("users", "{\"nick_name\":\"" + nick + "\",\"gender\":0,\"image_ver\":0,\"invite_code\":"
				+ (900000 + SEQ.incrementAndGet()) + "}");
	}

	long eatery(String name) {
		return server.addRow("eateries", "{\"name\":\"" + name + "\",\"address\":\"南京市\",\"image_ver\":0,"
				+ "\"location_info\":{\"region_name\":\"江苏省 南京市 鼓楼区\"}}");
	}

	long dish(long eateryId, String name) {
		return server.addRow("dishes", "{\"eatery_id\":" + eateryId + ",\"name\":\"" + name
				+ "\",\"price\":{\"default\":2800},\"image_ver\":0}");
	}

	long dishComment(long userId, long dishId, long eateryId, String content) {
		return server.addRow("dish_comments", "{\"user_id\":" + userId + ",\"dish_id\":" + dishId + ",\"eatery_id\":" + eateryId
				+ ",\"content\":\"" + content + "\",\"taste\":4,\"image_ver\":0,\"like_count\":0,\"reply_count\":0}");
	}

	long follow(long followerId, long followeeId) {
		return server.addRow("follows", "{\"follower_id\":" + followerId + ",\"followee_id\":" + followeeId + "}");
	}

	/** Signs the user in the way the splash does: stored cookie, then UserLogin (config and profile). */
	void logInAs(long userId) {
		ConfigData.getInstance(app).setBearerToken(server.cookieFor(userId));
		ConfigData.getInstance(app).updateData(app);
		// backMsg(99) gives UserLogin a reply target; waitForMessage blocks for it, and any arg2
		// other than 1 fails the test.
		new UserLogin(null, null, 0, backMsg(99));
		if (waitForMessage().arg2 != 1)
			throw new AssertionError("login failed");
		// The logged-in flag is set only after the login reply succeeded.
		app.setIsLogin(true);
	}

	<T extends Activity> T start(Class<T> screen, String key, long userId) {
		// The id goes in as a String extra under the given key, since the screens differ between
		// user_id and userId.
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(key, String.valueOf(userId))).setup().get();
	}

	/** The row view showing the adapter position, after a layout pass (which checks the adapter was told of changes). */
	static View row(ListView list, int position) {
		// Width 480 and an exact height of 50000 let every row of these short lists get a child
		// view. The index then adds the header count and subtracts the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 50000);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The last "tt.chi.customer.mainactivity" broadcast the app sent. */
	Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Scans from the end so the newest matching broadcast wins.
		for (int i = sent.size() - 1; i >= 0; i--)
			if ("tt.chi.customer.mainactivity".equals(sent.get(i).getAction()))
				return sent.get(i);
		throw new AssertionError("no broadcast");
	}

	int rows(String table, String field, long value) {
		return server.countRows(table, field, value);
	}
}
