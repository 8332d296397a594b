/*
 * Tests the 好友 page of discover: it shows comments only by users the viewer follows, pages them
 * ten at a time, shows the empty text, and gives rows the same actions as the dish feed. Each test
 * creates fresh users and follow rows, so its counts are exact whatever other tests have added.
 * friendsOf logs in, opens the tab and keeps the fragment in friends, which rowView then uses to
 * find a comment's row by its id.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.commonfunction.ChiShare;

@RunWith(RobolectricTestRunner.class)
public class FriendFeedTest extends MainScreenTest {

	/**
	 * Set by friendsOf and read by rowView.
	 */
	private FriendDishCommentFragment friends;

	/** The 好友 page of the discover tab, opened by its tab, once its first answer is in. */
	private FriendDishCommentFragment friendsOf(long userId) throws Exception {
		logIn(userId);
		MainTabFragment tab = mainScreen();
		tap(tab.getView().findViewById(R.id.rtl_haoyou));
		friends = tab.friendFragment;
		// The page's progress dialog being cleared marks its first answer as in.
		waitFor(() -> friends.progressDialog == null);
		return friends;
	}

	private View rowView(long commentId) {
		// commentIds holds ids as strings, so the id is converted before the lookup; an absent id
		// gives index -1.
		return row(friends.listView, friends.commentIds.indexOf(String.valueOf(commentId)));
	}

	@Test
	public void followedUsersCommentsOnly() throws Exception {
		long author = newUser("好友甲");
		long stranger = newUser("路人乙");
		long me = newUser("看好友");
		// Only author is followed, so the stranger's comment must stay out of the page.
		follow(me, author);
		long theirs = addComment(author, lion, "好友写的");
		long others = addComment(stranger, lion, "路人写的");
		friendsOf(me);
		assertEquals(1, friends.commentIds.size());
		View row = rowView(theirs);
		assertEquals("好友甲", ((TextView) row.findViewById(R.id.textView_ms_userName)).getText().toString());
		assertEquals("好友写的", ((TextView) row.findViewById(R.id.textView_ms_body)).getText().toString());
		// The location shows the last part of the eatery's region name, then the eatery's name.
		assertEquals("鼓楼区 · 发现小馆", ((TextView) row.findViewById(R.id.textView_ms_location)).getText().toString());
		assertEquals(-1, friends.commentIds.indexOf(String.valueOf(others)));
	}

	@Test
	public void oneTapLoadsTheFirstPageOnceAndAPullTheNext() throws Exception {
		long author = newUser("好友翻页");
		long me = newUser("看翻页");
		follow(me, author);
		// Twelve comments make a full first page of ten plus two more for the pull-up.
		for (int i = 0; i < 12; i++)
			addComment(author, noodle, "翻页" + i);
		friendsOf(me);
		assertEquals(10, friends.commentIds.size());
		pullUp(friends.listView);
		waitFor(() -> friends.commentIds.size() > 10);
		assertEquals(12, friends.commentIds.size());
	}

	@Test
	public void nobodyFollowedShowsTheEmptyText() throws Exception {
		friendsOf(newUser("没关注"));
		TextView empty = friends.getView().findViewById(R.id.tv_null_data);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(friends.getString(R.string.null_friend_comments), empty.getText().toString());
	}

	@Test
	public void rowActionsAsInTheDishFeed() throws Exception {
		long author = newUser("好友丙");
		long me = newUser("点好友");
		follow(me, author);
		long c = addComment(author, duck, "好友的鸭血");
		friendsOf(me);

		// Each row is looked up afresh after a tap, since a like or a collect may redraw it.
		tap(rowView(c).findViewById(R.id.layout_like));
		waitFor(() -> server.countRows("likes", "comment_id", c) == 1);
		waitFor(() -> "1".equals(((TextView) rowView(c).findViewById(R.id.textView_ms_zan)).getText().toString()));
		tap(rowView(c).findViewById(R.id.imageView_ms_btn_collect));
		waitFor(() -> server.countRows("fav_dishes", "user_id", me) == 1);

		tap(rowView(c).findViewById(R.id.textView_ms_body));
		Intent comment = started(main);
		assertEquals(DishEvaluationDetailsActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(String.valueOf(c), comment.getStringExtra("comment_id"));
		tap(rowView(c).findViewById(R.id.layout_replies));
		// The replies area opens the same comment screen, with key true.
		assertTrue(started(main).getBooleanExtra("key", false));
		tap(rowView(c).findViewById(R.id.imageView_ms_dish_photo));
		assertEquals(String.valueOf(duck), started(main).getStringExtra("dish_id"));
		tap(rowView(c).findViewById(R.id.textView_ms_location));
		assertEquals(String.valueOf(eatery), started(main).getStringExtra("eatery_id"));
		tap(rowView(c).findViewById(R.id.layout_zhuanfa));
		assertEquals(ChiShare.class.getName(), started(main).getComponent().getClassName());
		tap(rowView(c).findViewById(R.id.imageView_ms_userPhoto));
		// The home page is started through the application, not the main screen.
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(author), home.getStringExtra("user_id"));
	}
}
