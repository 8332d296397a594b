/*
 * Robolectric tests for MyHomePageActivity, opened on another user's page or on one's own. open
 * builds a host with known counts on every list, one follow feed row plus extra fav_dish feed
 * rows. It then signs in as a visitor and waits for the first page of the feed. The tests check
 * the header and counters, the follow button's toggle and toasts, and feed paging on the scroll
 * view along with what feed taps open. They also check the six areas that open the host's lists,
 * and that one's own page hides the follow button.
 */
package chi.customer.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Another user's home page, opened with the extra user_id as the avatar taps send it. */
@RunWith(RobolectricTestRunner.class)
public class MyHomePageActivityTest extends HomepageTest {
	long host, viewer, friend, eatery, dish;

	/** The host has 2 dish comments, 1 eatery comment, 1 favourite of each kind, 1 follow, 1 fan, and the given feed rows. */
	private MyHomePageActivity open(int favFeedRows) {
		host = user("主页主人");
		viewer = user("访客");
		friend = user("好友");
		eatery = eatery("金陵小馆");
		dish = dish(eatery, "盐水鸭");
		dishComment(host, dish, eatery, "好吃");
		dishComment(host, dish, eatery, "还想吃");
		server.addRow("eatery_comments", "{\"user_id\":" + host + ",\"eatery_id\":" + eatery + "}");
		server.addRow("fav_dishes", "{\"user_id\":" + host + ",\"dish_id\":" + dish + "}");
		server.addRow("fav_eateries", "{\"user_id\":" + host + ",\"eatery_id\":" + eatery + "}");
		follow(host, friend);
		follow(friend, host);
		server.addRow("newsfeeds", "{\"user_id\":" + host + ",\"act\":\"follow\",\"other_user_id\":" + friend + "}");
		// The loop starts at 1 because the follow row counts as one, so favFeedRows is the total
		// feed size; with 11 the follow row is the oldest and appears in row 10.
		for (int i = 1; i < favFeedRows; i++)
			server.addRow("newsfeeds", "{\"user_id\":" + host + ",\"act\":\"fav_dish\",\"dish_id\":" + dish + "}");
		logInAs(viewer);
		MyHomePageActivity a = start(MyHomePageActivity.class, "user_id", host);
		// The feed's first page holds at most ten, so open(11) waits for ten.
		waitFor(() -> a.feedItems.size() == Math.min(favFeedRows, 10));
		return a;
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	@Test
	public void showsTheHeaderAndTheCounters() throws Exception {
		MyHomePageActivity a = open(1);
		assertEquals("主页主人", text(a.nicknameText));
		// The invite code is read back from the server because user() draws it from a shared
		// counter.
		assertEquals("ID:" + new JSONObject(server.userJson(host)).optInt("invite_code"), text(a.idText));
		// Seeded gender 0 is expected to show the girl icon.
		assertEquals(R.drawable.personal_girl, shadowOf(a.sexImage.getDrawable()).getCreatedFromResId());
		// Two dish comments were seeded, so this count is 2 while the other counts are 1.
		assertEquals("2", text(a.cateEvaluateNumber));
		assertEquals("1", text(a.evaluateEateryNumber));
		assertEquals("1", text(a.cateCollectNumber));
		assertEquals("1", text(a.collectEateryNumber));
		assertEquals("1", text(a.followNumber));
		assertEquals("1", text(a.fanNumber));
		assertEquals(View.VISIBLE, a.followButton.getVisibility());
		assertEquals("+  关注", text(a.followButton));
	}

	@Test
	public void followsAndUnfollowsTheUser() {
		MyHomePageActivity a = open(1);
		a.followButton.performClick();
		// Follow and unfollow finish on a server reply, so each waits for the button text before
		// checking the toast and the rows.
		waitFor(() -> "已关注".equals(text(a.followButton)));
		assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("follows", "follower_id", viewer));

		a.followButton.performClick();
		waitFor(() -> "+  关注".equals(text(a.followButton)));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("follows", "follower_id", viewer));
	}

	@Test
	public void showsTheFeedPagesOnPullUpAndOpensItems() {
		MyHomePageActivity a = open(11);
		assertEquals("收藏盐水鸭美食", text((TextView) row(a.listView, 0).findViewById(R.id.text_content)));
		a.scrollView.pullUpToRefresh();
		waitFor(() -> a.feedItems.size() == 11);
		// With all eleven rows loaded, the scroll view's pull mode is expected to be off.
		assertEquals(PullToRefreshBase.Mode.DISABLED, a.scrollView.getMode());
		View followRow = row(a.listView, 10);
		assertEquals("关注了好友", text((TextView) followRow.findViewById(R.id.text_content)));

		// A fav_dish row opens the dish by broadcast, while the follow row starts another
		// MyHomePageActivity for the followed user.
		a.listView.performItemClick(row(a.listView, 0), 0, 0);
		Intent food = lastBroadcast();
		assertEquals("HomePage", food.getStringExtra("module"));
		assertEquals("food", food.getStringExtra("type"));
		assertEquals(String.valueOf(dish), food.getStringExtra("dish_id"));

		a.listView.performItemClick(followRow, 10, 10);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(String.valueOf(friend), page.getStringExtra("user_id"));
	}

	@Test
	public void opensTheUsersLists() {
		MyHomePageActivity a = open(1);
		// Follows and fans take the key user_id, while the four comment and favourite lists take
		// userId.
		assertOpens(a, R.id.follows_layout, MyFollowsActivity.class, "user_id");
		assertOpens(a, R.id.fans_layout, MyFansActivity.class, "user_id");
		assertOpens(a, R.id.layout_commentDish, CateEvaluateActivity.class, "userId");
		assertOpens(a, R.id.layout_commentEatery, EateryEvaluateActivity.class, "userId");
		assertOpens(a, R.id.layout_collectDish, CateCollectionActivity.class, "userId");
		assertOpens(a, R.id.layout_collectEatery, CollectEateryActivity.class, "userId");
	}

	/**
	 * Clicks the area and asserts that the next started activity is the given screen, with the
	 * host's id as a String under the key.
	 */
	private void assertOpens(MyHomePageActivity a, int area, Class<?> screen, String key) {
		a.findViewById(area).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		assertEquals(String.valueOf(host), i.getStringExtra(key));
	}

	@Test
	public void ownPageHasNoFollowButtonAndLoadsTheFeed() {
		long me = user("自己");
		server.addRow("newsfeeds", "{\"user_id\":" + me + ",\"act\":\"fav_eatery\",\"eatery_id\":" + eatery("秦淮面馆") + "}");
		logInAs(me);
		MyHomePageActivity a = start(MyHomePageActivity.class, "user_id", me);
		waitFor(() -> a.feedItems.size() == 1);
		assertEquals("收藏秦淮面馆餐馆", text((TextView) row(a.listView, 0).findViewById(R.id.text_content)));
		assertEquals(View.GONE, a.followButton.getVisibility());
		// On one's own page the test expects no progress dialog to have been created.
		assertNull(a.progressDialog);
	}
}
