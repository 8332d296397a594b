/*
 * Tests the receiver for the tt.chi.customer.mainactivity broadcast, which reads the module extra
 * and starts the matching screen. module builds the broadcast, send delivers it and returns the
 * activity it started, and assertOpens checks that screen and one extra it hands on.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import chi.customer.homepage.CateCollectionActivity;
import chi.customer.homepage.CateEvaluateActivity;
import chi.customer.homepage.CollectEateryActivity;
import chi.customer.homepage.EateryEvaluateActivity;
import chi.customer.homepage.MyFansActivity;
import chi.customer.homepage.MyFollowsActivity;
import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.AppTest;
import tt.chi.customer.jifen.MainInvitationCode;
import tt.chi.customer.orderdiscuss.OrderMainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBroadcastTest extends AppTest {

	/** The tt.chi.customer.mainactivity broadcast with its module and extras (key, value, ...). */
	private static Intent module(String module, String... extras) {
		Intent i = new Intent("tt.chi.customer.mainactivity").putExtra("module", module);
		// Extras must come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last key.
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return i;
	}

	private Intent send(Intent broadcast) {
		app.sendBroadcast(broadcast);
		// The receiver runs on the main looper, and idling it lets the receiver act before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The intent is read from the application, because the receiver starts screens outside any
		// activity.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The screen the broadcast opens, and the extra it hands on (key, value). */
	private void assertOpens(Intent broadcast, Class<?> screen, String key, String value) {
		Intent open = send(broadcast);
		assertEquals(screen.getName(), open.getComponent().getClassName());
		if (key != null)
			assertEquals(key, value, open.getStringExtra(key));
	}

	@Test
	public void eachModuleOpensItsScreen() {
		// with no main screen up, the receiver opens it and it replays the broadcast
		Intent mainScreen = send(module("orderform"));
		assertEquals(DishMainList.class.getName(), mainScreen.getComponent().getClassName());
		// Building the started main screen replays the kept broadcast, so the next intent it
		// starts is the order list with page cur. From then on the screen is up, and the same
		// broadcast opens the order list directly.
		Robolectric.buildActivity(DishMainList.class, mainScreen).setup();
		assertEquals("cur", shadowOf(app).getNextStartedActivity().getStringExtra("page"));
		assertOpens(module("orderform"), OrderMainActivity.class, "page", "cur");

		assertOpens(module("HomePage", "type", "food", "dish_id", "3"), DishMainDetailActivity.class, "dish_id", "3");
		assertOpens(module("dishMain", "dish_id", "4", "eatery_id", "1"), DishMainDetailActivity.class, "dish_id", "4");
		assertOpens(module("HomePage", "type", "eatery", "eatery_id", "2"), DishEateryActivity.class, "eatery_id", "2");
		Intent comment = send(module("HomePage", "type", "comment", "comment_id", "5"));
		assertEquals(DishEvaluationDetailsActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("5", comment.getStringExtra("comment_id"));
		// Opened this way, key is false, unlike the feeds' replies link, which sets it true.
		assertFalse(comment.getBooleanExtra("key", true));
		assertOpens(module("HomePageByThird", "user_id", "2"), MyHomePageActivity.class, "user_id", "2");
		assertOpens(module("ChiFirstLogin"), MainInvitationCode.class, null, null);

		String[] lists = {"dish_comment", "eatery_comment", "dish_favs", "eatery_favs", "follows", "fans"};
		Class<?>[] screens = {CateEvaluateActivity.class, EateryEvaluateActivity.class, CateCollectionActivity.class,
				CollectEateryActivity.class, MyFollowsActivity.class, MyFansActivity.class};
		// The first four list screens (the two comment lists and the two favourite lists) take the
		// id as userId; follows and fans take user_id.
		for (int i = 0; i < lists.length; i++)
			assertOpens(module("homepager_click", "type", lists[i], "user_id", "2"), screens[i],
					i < 4 ? "userId" : "user_id", "2");
	}
}
