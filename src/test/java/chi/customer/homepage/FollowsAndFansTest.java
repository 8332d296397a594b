/*
 * Robolectric tests for MyFollowsActivity and MyFansActivity. graph builds a star of users around
 * me, either all followed by me or all following me. Each test signs in as me or as an outside
 * viewer before starting a list for me. Unfollow taps open MyFollowPopActivity, and answerPopUp
 * plays its done or cancel and feeds the result back. That lets the tests check both outcomes
 * against the row and the follows table, along with paging, follow taps and the avatar taps that
 * open a home page.
 */
package chi.customer.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The users someone follows, and their fans. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansTest extends HomepageTest {
	long me;
	/**
	 * Indexed from 1, so others[i] is 用户i and slot 0 stays unused.
	 */
	long[] others;

	/** Users 1..n; with follows, me follows them all, else they all follow me. */
	private void graph(int n, boolean follows) {
		me = user("我");
		others = new long[n + 1];
		for (int i = 1; i <= n; i++) {
			others[i] = user("用户" + i);
			if (follows)
				follow(me, others[i]);
			else
				follow(others[i], me);
		}
	}

	private static String name(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The confirm pop-up the tap opened, answered with done or cancel; returns the request. */
	private Intent answerPopUp(Activity list, int button) {
		// Takes the queued request, builds the pop-up from it, clicks the given button, and hands
		// the pop-up's result code and intent back to the list activity.
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		MyFollowPopActivity pop = Robolectric.buildActivity(MyFollowPopActivity.class, request).setup().get();
		pop.findViewById(button).performClick();
		shadowOf(list).receiveResult(request, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		return request;
	}

	@Test
	public void listsAnotherUsersFollowsPagesAndFollowsOne() {
		graph(11, true);
		logInAs(user("看客"));
		MyFollowsActivity a = start(MyFollowsActivity.class, "user_id", me);
		waitFor(() -> a.followItems.size() == 10);
		ListView list = a.listView.getRefreshableView();
		assertEquals("TA的关注", ((TextView) a.findViewById(R.id.follow_text_title_name)).getText().toString());
		assertEquals("用户11", name(row(list, 0), R.id.My_follows_name));
		a.listView.pullUpToRefresh();
		waitFor(() -> a.followItems.size() == 11);
		assertEquals("用户1", name(row(list, 10), R.id.My_follows_name));

		// Row 1 is 用户10, whom me follows but the viewer does not; the followed icon is expected
		// right after the tap, before the server's toast arrives.
		View row = row(list, 1);
		row.findViewById(R.id.add_follow_list).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.isfollow).getVisibility());
		waitFor(() -> "添加关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows("follows", "followee_id", others[10])); // the host's follow and the viewer's
	}

	@Test
	public void unfollowsThroughThePopUpAndOpensAHomePage() {
		graph(2, true);
		logInAs(me);
		MyFollowsActivity a = start(MyFollowsActivity.class, "user_id", me);
		waitFor(() -> a.followItems.size() == 2);
		ListView list = a.listView.getRefreshableView();
		assertEquals("我的关注", ((TextView) a.findViewById(R.id.follow_text_title_name)).getText().toString());

		row(list, 0).findViewById(R.id.isfollow).performClick();
		// A cancelled pop-up must leave both rows in place.
		answerPopUp(a, R.id.button_My_Follow_pop_cancel);
		assertEquals(2, a.followItems.size());

		row(list, 0).findViewById(R.id.isfollow).performClick();
		// Row 0 is the newest follow, 用户2. Done carries its user_id and drops the row at once, so
		// 用户1 moves up, while the server delete completes asynchronously.
		assertEquals(String.valueOf(others[2]), answerPopUp(a, R.id.button_My_Follow_pop_done).getStringExtra("user_id"));
		assertEquals("用户1", name(row(list, 0), R.id.My_follows_name));
		waitFor(() -> rows("follows", "followee_id", others[2]) == 0);

		row(list, 0).findViewById(R.id.Myfollows_round_imageview).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(String.valueOf(others[1]), page.getStringExtra("user_id"));
	}

	@Test
	public void listsFansPagesAndFollowsOneBack() {
		graph(11, false);
		logInAs(me);
		MyFansActivity a = start(MyFansActivity.class, "user_id", me);
		waitFor(() -> a.fanItems.size() == 10);
		ListView list = a.listView.getRefreshableView();
		assertEquals("我的粉丝", ((TextView) a.findViewById(R.id.fans_text_title_name)).getText().toString());
		a.listView.pullUpToRefresh();
		waitFor(() -> a.fanItems.size() == 11);
		assertEquals("用户1", name(row(list, 10), R.id.My_fans_name));

		// Row 1 is 用户10; me follows no one beforehand, so a single follows row with me as follower
		// shows this tap created it.
		View row = row(list, 1);
		row.findViewById(R.id.add_follow).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.isfan).getVisibility());
		// The fans screen's success toast has no exclamation mark, unlike the follows screen's.
		waitFor(() -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows("follows", "follower_id", me));
	}

	@Test
	public void unfollowsAFanAndOpensTheirHomePage() {
		graph(1, false);
		follow(me, others[1]);
		logInAs(me);
		MyFansActivity a = start(MyFansActivity.class, "user_id", me);
		waitFor(() -> a.fanItems.size() == 1);
		View row = row(a.listView.getRefreshableView(), 0);
		row.findViewById(R.id.isfan).performClick();
		Intent request = answerPopUp(a, R.id.button_My_Follow_pop_done);
		// The unfollow request names me as owner_id, and the row's add follow button comes back.
		assertEquals(String.valueOf(me), request.getStringExtra("owner_id"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.add_follow).getVisibility());
		waitFor(() -> rows("follows", "follower_id", me) == 0);

		row.findViewById(R.id.Myfans_round_imageview).performClick();
		assertEquals(String.valueOf(others[1]), shadowOf(a).getNextStartedActivity().getStringExtra("user_id"));
	}
}
