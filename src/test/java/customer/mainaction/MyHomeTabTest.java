/*
 * Checks the 我的 tab of the main screen: the logged-out prompt, the header and counters for user 1,
 * the unread mark, the screens each entry opens, the refresh after a profile edit, and the logout
 * and login broadcasts. Server rows are added before openHome so that the tab's first load reads
 * them. Counters are compared with server.countRows, so the expected numbers come from the same
 * data the app reads. opened() reads the activity's queue first and then the application's,
 * because some entries start their screens through the main screen's broadcast receiver.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import chi.customer.homepage.CateCollectionActivity;
import chi.customer.homepage.CateEvaluateActivity;
import chi.customer.homepage.CollectEateryActivity;
import chi.customer.homepage.EateryEvaluateActivity;
import chi.customer.homepage.MyFansActivity;
import chi.customer.homepage.MyFollowsActivity;
import tt.chi.customer.accountbind.MysetActivity;
import tt.chi.customer.accountbind.PersonalInfoActivity;
import tt.chi.customer.friend.FindfriendActivity;
import tt.chi.customer.login.ThirdLogin;
import tt.chi.customer.orderdiscuss.OrderMainActivity;

@RunWith(RobolectricTestRunner.class)
public class MyHomeTabTest extends MainScreenTest {
	/**
	 * The tab fragment's root view, captured once; the logout and login checks depend on that same
	 * view being updated in place.
	 */
	private View home;

	/** Logged in as user 1, the my-home tab of the main screen. */
	private void openHome() {
		openMain();
		logIn();
		click(R.id.rtl_myhome);
		home = MyHomeFragment.getInstance().getView();
	}

	/** The screen the last tap opened, directly or through the main screen's broadcast receiver. */
	private Intent opened() {
		// Gives posted and delayed work time to run before the queues are read.
		idle(50);
		Intent i = shadowOf(main).getNextStartedActivity();
		// Falls back to the application's queue when the activity started nothing itself.
		return i != null ? i : shadowOf(app).getNextStartedActivity();
	}

	/** A GET as user 1 (the list requests that mark what it has seen). */
	private static void getAsUser1(String path) throws Exception {
		// Sends the request straight to the test server with user 1's session cookie, bypassing
		// the app; the response body is thrown away.
		HttpRequest r = HttpRequest.newBuilder(URI.create(server.base() + path)).header("Cookie", server.cookieFor(1)).build();
		HttpClient.newHttpClient().send(r, HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void loggedOutTheTabAsksForLogin() {
		openMain();
		click(R.id.rtl_myhome);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(ThirdLogin.class.getName(), opened().getComponent().getClassName());
	}

	@Test
	public void showsTheHeaderAndTheCountersOfTheUser() {
		server.addRow("fav_eateries", "{\"user_id\":1,\"eatery_id\":11}");
		server.addRow("follows", "{\"follower_id\":2,\"followee_id\":1}");
		openHome();
		assertEquals("吃货小张", textOf(home, R.id.homepage_nickname));
		assertEquals("ID:100001", textOf(home, R.id.textView_homepage_id));
		assertEquals(R.drawable.sex_boy, shadowOf(((ImageView) home.findViewById(R.id.imageView_homepager_sex)).getDrawable()).getCreatedFromResId());
		waitFor(() -> textOf(home, R.id.num_fan).equals(String.valueOf(server.countRows("follows", "followee_id", 1))));
		assertEquals(String.valueOf(server.countRows("fav_eateries", "user_id", 1)), textOf(home, R.id.myHomepage_collecteatery_Number));
		assertEquals(String.valueOf(server.countRows("dish_comments", "user_id", 1)), textOf(home, R.id.cateEvaluate_Number));
		assertEquals(String.valueOf(server.countRows("follows", "follower_id", 1)), textOf(home, R.id.num_follow));
	}

	@Test
	public void theMessageMarkShowsWhatIsNew() throws Exception {
		// Fetching both lists as user 1 first marks what is already there as seen, so the mark
		// starts plain.
		getAsUser1("/c/newsfeeds/followers?page_size=10&next_id=0");
		getAsUser1("/bc/notices?next_id=0&page_size=10");
		openHome();
		ImageView mark = home.findViewById(R.id.imageView_home_message);
		// The drawable stays null until the first check sets it, hence the null test.
		waitFor(() -> mark.getDrawable() != null && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.personal_nonews);

		// someone user 1 follows does something; the mark turns red when the screen comes back
		server.addRow("follows", "{\"follower_id\":1,\"followee_id\":2}");
		server.addRow("newsfeeds", "{\"user_id\":2,\"act\":\"fav_eatery\",\"eatery_id\":10}");
		// Pausing and resuming the main screen runs the check again.
		screen.pause().resume();
		waitFor(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.personal_news);
	}

	@Test
	public void theCountersOpenTheSixLists() {
		openHome();
		int[] counters = {R.id.layout_commentDish, R.id.layout_commentEatery, R.id.layout_collectDish, R.id.layout_collectEatery,
				R.id.follows_layout, R.id.fans_layout};
		List<Class<?>> lists = Arrays.asList(CateEvaluateActivity.class, EateryEvaluateActivity.class, CateCollectionActivity.class,
				CollectEateryActivity.class, MyFollowsActivity.class, MyFansActivity.class);
		for (int k = 0; k < counters.length; k++) {
			click(home.findViewById(counters[k]));
			Intent i = opened();
			assertEquals(lists.get(k).getName(), i.getComponent().getClassName());
			// The two comment lists and the two favourite lists take the id as "userId"; the
			// follows and fans lists take it as "user_id".
			assertEquals("1", k < 4 ? i.getStringExtra("userId") : i.getStringExtra("user_id"));
		}
	}

	@Test
	public void ordersNewsFeedFriendsMessagesAndSettingsOpen() {
		openHome();
		click(home.findViewById(R.id.rtl_home_myorder));
		Intent i = opened();
		assertEquals(OrderMainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("cur", i.getStringExtra("page"));
		// Added after the tab has loaded but before the feed page opens, so the page's own load is
		// the one that picks it up.
		server.addRow("newsfeeds", "{\"user_id\":1,\"act\":\"fav_eatery\",\"eatery_id\":11}");
		click(home.findViewById(R.id.rtl_home_newsfeed));
		DishMainMyhome_newsfeed feed = Robolectric.buildActivity(DishMainMyhome_newsfeed.class, opened()).setup().get();
		ListView rows = ((PullToRefreshListView) feed.findViewById(R.id.listView_titlelist)).getRefreshableView();
		waitFor(() -> column(rows, R.id.text_content).size() > 0);
		// The feed row refers to eatery 11 and must show that eatery's name.
		assertTrue(column(rows, R.id.text_content).get(0).contains("秦淮面馆"));
		click(home.findViewById(R.id.rtl_home_friend));
		assertEquals(FindfriendActivity.class.getName(), opened().getComponent().getClassName());
		click(home.findViewById(R.id.imageView_home_message));
		assertEquals(DishMessageActivity.class.getName(), opened().getComponent().getClassName());
		click(home.findViewById(R.id.imageView_home_setting));
		assertEquals(MysetActivity.class.getName(), opened().getComponent().getClassName());
	}

	@Test
	public void personalInfoChangesShowInTheHeaderOnReturn() throws Exception {
		openHome();
		click(home.findViewById(R.id.homepage_nickname));
		Intent i = opened();
		assertEquals(PersonalInfoActivity.class.getName(), i.getComponent().getClassName());
		// the profile screen saves a new nick name into the user record, then returns
		JSONObject user = app.getUserJson();
		user.getJSONObject("user").put("nick_name", "小张改名了").put("gender", 0);
		app.setUserJson(user);
		// Delivers a result for the profile intent with no data, the way the main screen receives
		// it when the profile screen returns.
		shadowOf(main).receiveResult(i, 65538, null);
		idle(50);
		assertEquals("小张改名了", textOf(home, R.id.homepage_nickname));
		assertEquals(R.drawable.sex_girl, shadowOf(((ImageView) home.findViewById(R.id.imageView_homepager_sex)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void logoutShowsTheLoginPromptAndLoginTheUserAgain() {
		openHome();
		// On the logout broadcast the tab hides its scroll view and shows the logged-out layout.
		app.sendBroadcast(new Intent("tt.chi.customer.moduleLogout"));
		idle(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_myhome_no).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.scrollView_myhome).getVisibility());
		click(home.findViewById(R.id.homepage_nickname_no));
		assertEquals(ThirdLogin.class.getName(), opened().getComponent().getClassName());

		// The user is switched before the login broadcast, so the refreshed header shows user 2.
		logIn(2);
		app.sendBroadcast(new Intent("tt.chi.customer.moduleLogIn"));
		idle(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.scrollView_myhome).getVisibility());
		assertEquals("小王爱吃", textOf(home, R.id.homepage_nickname));
	}
}
