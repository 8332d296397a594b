/*
 * Robolectric tests for CateEvaluateActivity, a user's dish comments as a visitor sees them. open
 * seeds one author, one eatery, one dish and the given number of comments. It then signs in as a
 * separate viewer and waits for the first page of up to ten. The tests cover the title, the row
 * text and paging, collecting the dish, and liking the comment along with the viewer's credit.
 * They also check sharing and the broadcasts that open the dish or the eatery.
 */
package chi.customer.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.commonfunction.ChiShare;

/** A user's dish comments, seen by another user. */
@RunWith(RobolectricTestRunner.class)
public class CateEvaluateActivityTest extends HomepageTest {
	/**
	 * comment keeps the id of the last comment added, which the list shows first.
	 */
	long author, viewer, eatery, dish, comment;

	private CateEvaluateActivity open(int comments) {
		author = user("菜评作者");
		eatery = eatery("金陵小馆");
		dish = dish(eatery, "盐水鸭");
		for (int i = 1; i <= comments; i++)
			comment = dishComment(author, dish, eatery, "第" + i + "条");
		logInAs(viewer = user("看客"));
		CateEvaluateActivity a = start(CateEvaluateActivity.class, "userId", author);
		waitFor(() -> a.commentItems.size() == Math.min(comments, 10));
		return a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCommentsNewestFirstAndPagesOnPullUp() {
		CateEvaluateActivity a = open(11);
		ListView list = a.listView.getRefreshableView();
		assertEquals("TA的菜评", ((TextView) a.findViewById(R.id.text_title_name)).getText().toString());
		assertEquals("第11条", text(row(list, 0), R.id.textview_cate_content));
		// The test expects the district from the seeded region_name, 鼓楼区, joined to the eatery
		// name.
		assertEquals("鼓楼区 · 金陵小馆", text(row(list, 0), R.id.txt_eateryName));
		// With no likes the count field shows the word 赞 instead of 0.
		assertEquals("赞", text(row(list, 0), R.id.textview_good_number));

		a.listView.pullUpToRefresh();
		waitFor(() -> a.commentItems.size() == 11);
		// getCount includes the list's one header row, so eleven comments give twelve.
		assertEquals(1 + 11, list.getCount()); // its header row and 11 comments
		assertEquals("第1条", text(row(list, 10), R.id.textview_cate_content));
		// The test expects pull-up to be switched off once the last, short page has loaded.
		assertEquals(PullToRefreshBase.Mode.DISABLED, a.listView.getMode());
	}

	@Test
	public void collectsAndUncollectsTheDish() {
		CateEvaluateActivity a = open(1);
		View row = row(a.listView.getRefreshableView(), 0);
		row.findViewById(R.id.imageview_cate_mycollection).performClick();
		// Collecting and uncollecting finish asynchronously, so the test waits for the icon swap
		// before counting fav_dishes rows.
		waitFor(() -> row.findViewById(R.id.imageview_cate_has_collection).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row.findViewById(R.id.imageview_cate_mycollection).getVisibility());
		assertEquals(1, rows("fav_dishes", "dish_id", dish));

		row.findViewById(R.id.imageview_cate_has_collection).performClick();
		waitFor(() -> row.findViewById(R.id.imageview_cate_mycollection).getVisibility() == View.VISIBLE);
		assertEquals(0, rows("fav_dishes", "dish_id", dish));
	}

	@Test
	public void likesAndUnlikesTheComment() {
		CateEvaluateActivity a = open(1);
		ListView list = a.listView.getRefreshableView();
		View row = row(list, 0);
		row.findViewById(R.id.good_layout).performClick();
		waitFor(() -> "1".equals(text(row, R.id.textview_good_number)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_has_good).getVisibility());
		assertEquals(1, rows("likes", "comment_id", comment));
		// Liking is expected to add one credit point to the viewer on the server.
		assertEquals(1.0, server.credit(viewer), 0); // ActLike
		// a rebound row keeps the new count
		assertEquals("1", text(a.adapter.getView(0, null, list), R.id.textview_good_number));

		row.findViewById(R.id.good_layout).performClick();
		waitFor(() -> "赞".equals(text(row, R.id.textview_good_number)));
		assertEquals(0, rows("likes", "comment_id", comment));
		assertEquals("赞", text(a.adapter.getView(0, null, list), R.id.textview_good_number));
	}

	@Test
	public void sharesTheCommentRow() {
		CateEvaluateActivity a = open(1);
		row(a.listView.getRefreshableView(), 0).findViewById(R.id.textview_cate_transmit).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ChiShare.class.getName(), share.getComponent().getClassName());
		assertEquals(3, share.getIntExtra("type", 0));
		assertEquals("盐水鸭", share.getStringExtra("name"));
		// The test expects type 3 here, against 1 for a favourite dish and 2 for an eatery
		// comment, along with the dish name and the comment id.
		assertEquals(comment, share.getLongExtra("comment_id", 0));
	}

	@Test
	public void opensTheDishAndTheEatery() {
		CateEvaluateActivity a = open(1);
		View row = row(a.listView.getRefreshableView(), 0);
		row.findViewById(R.id.cate).performClick();
		Intent food = lastBroadcast();
		assertEquals("HomePage", food.getStringExtra("module"));
		assertEquals("food", food.getStringExtra("type"));
		assertEquals(String.valueOf(dish), food.getStringExtra("dish_id"));

		row.findViewById(R.id.txt_eateryName).performClick();
		Intent place = lastBroadcast();
		assertEquals("eatery", place.getStringExtra("type"));
		assertEquals(String.valueOf(eatery), place.getStringExtra("eatery_id"));
	}
}
