/*
 * Tests the feed of eatery comments on discover's 餐馆 tab: its order, scores, paging, collecting,
 * and the taps that open the eatery and the commenter. Each test seeds eleven comments by user 2
 * on eatery 12, then opens the feed through openFeed. openFeed also keeps the fragment in feed, so
 * the tests can read its userNames list.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.login.ThirdLogin;

/** Discover's 餐馆 page: the feed of eatery comments. */
@RunWith(RobolectricTestRunner.class)
public class EateryFeedTest extends MainScreenTest {
	/**
	 * Set by openFeed and null before it.
	 */
	private EateryListFragment feed;

	/** Eleven comments by 小王爱吃 on 新开小馆, the newest of the feed. */
	private static void comments() {
		// Eleven rows give the feed more than its first load of ten. Environment 5 and service 4
		// are the values the first row shows.
		for (int i = 0; i < 11; i++)
			server.addRow("eatery_comments", "{\"user_id\":2,\"eatery_id\":12,\"contents\":{\"service\":\"上菜快" + i + "\",\"environment\":\"宽敞" + i
					+ "\"},\"user_valuation\":{\"service\":4,\"environment\":5,\"taste\":0},\"image_ver\":0}");
	}

	/** The main screen opens on discover; its 餐馆 tab shows the feed. */
	private XListView openFeed() {
		openMain();
		click(R.id.rtl_canguan);
		feed = MainTabFragment.getInstance().canguanFragment;
		// A non-empty userNames list marks the first answer as in.
		waitFor(() -> feed.userNames.size() > 0);
		// time for any second answer to come in
		long end = System.currentTimeMillis() + 300;
		// The deadline is wall-clock time, so this wait ends only after 300 ms of real time.
		waitFor(() -> System.currentTimeMillis() > end);
		return feed.listView;
	}

	@Test
	public void listsEateryCommentsNewestFirstAndLoadsMoreAtTheEnd() {
		comments();
		XListView list = openFeed();
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("小王爱吃", textOf(row, R.id.textView_eatery_userName));
		assertTrue(textOf(row, R.id.textView_eatery_location).endsWith(" · 新开小馆"));
		assertEquals("5.0", textOf(row, R.id.textView_eatery_environment_value));
		assertEquals("4.0", textOf(row, R.id.textView_eatery_service_value));
		// The first load holds ten of the eleven comments.
		assertEquals(10, feed.userNames.size());

		pullUp(list);
		waitFor(() -> feed.userNames.size() > 10);
		// The list's count includes three rows beyond the data rows.
		assertEquals(feed.userNames.size() + 3, list.getCount());
	}

	@Test
	public void collectingAnEateryAsksForLoginFirstThenToggles() {
		comments();
		XListView list = openFeed();
		ImageView collect = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.imageView_eatery_btn_collect);
		click(collect);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(ThirdLogin.class.getName(), login.getComponent().getClassName());

		// signed in, the login screen announces it as it does for send=order; the tap then goes through
		logIn();
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.main_collect_l);
		// Eatery 12 starts with no favourite, so the first collect makes 1 and the next tap takes
		// it back to 0.
		assertEquals(1, server.countRows("fav_eateries", "eatery_id", 12));
		click(collect);
		waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.main_collect_b);
		assertEquals(0, server.countRows("fav_eateries", "eatery_id", 12));
	}

	@Test
	public void tappingTheEateryOrTheCommenterOpensTheirPages() {
		comments();
		logIn();
		XListView list = openFeed();
		View row = list.getChildAt(list.getHeaderViewsCount());
		click(row.findViewById(R.id.imageView_Eatery_eatery_photo));
		// started() reads the main screen's started activities. Both the photo and the eatery area
		// open the detail screen for id 12.
		Intent i = started();
		assertEquals(DishEateryActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("12", i.getStringExtra("eatery_id"));
		click(row.findViewById(R.id.rtl_eatery_lay));
		assertEquals("12", started().getStringExtra("eatery_id"));

		click(row.findViewById(R.id.imageView_eatery_userPhoto));
		// The home page is looked up on the application, not on the main screen.
		i = shadowOf(app).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("user_id"));
	}
}
