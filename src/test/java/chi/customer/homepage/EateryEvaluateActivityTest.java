/*
 * Robolectric tests for EateryEvaluateActivity, a user's eatery comments as a visitor sees them.
 * open seeds one author, one eatery and the given number of eatery comments straight into the
 * server. It then signs in as another user and waits for the first page of at most ten. The tests
 * cover the row text and paging, collecting the eatery from a comment, sharing, and the broadcast
 * that opens the eatery.
 */
package chi.customer.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.commonfunction.ChiShare;

/** A user's eatery comments, seen by another user. */
@RunWith(RobolectricTestRunner.class)
public class EateryEvaluateActivityTest extends HomepageTest {
	long author, eatery, comment;

	private EateryEvaluateActivity open(int comments) {
		author = user("餐馆点评人");
		eatery = eatery("秦淮面馆");
		for (int i = 1; i <= comments; i++)
			comment = server.addRow("eatery_comments", "{\"user_id\":" + author + ",\"eatery_id\":" + eatery
					+ ",\"contents\":{\"environment\":\"\",\"service\":\"服务" + i + "\"},"
					+ "\"user_valuation\":{\"environment\":3,\"service\":4,\"taste\":0},\"image_ver\":0}");
		logInAs(user("看客"));
		EateryEvaluateActivity a = start(EateryEvaluateActivity.class, "userId", author);
		waitFor(() -> a.eateryList.size() == Math.min(comments, 10));
		return a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCommentsAndPagesOnPullUp() {
		EateryEvaluateActivity a = open(11);
		ListView list = a.listView.getRefreshableView();
		assertEquals("TA的餐馆评论", ((TextView) a.findViewById(R.id.text_title_name)).getText().toString());
		assertEquals("服务11", text(row(list, 0), R.id.text_contents));
		// The integer service score 4 is expected to show with one decimal place.
		assertEquals("4.0", text(row(list, 0), R.id.serve_EateryEvaluate_grade));

		a.listView.pullUpToRefresh();
		waitFor(() -> a.eateryList.size() == 11);
		// After paging, row 10 holds the oldest comment.
		assertEquals("服务1", text(row(list, 10), R.id.text_contents));
	}

	@Test
	public void collectsAndUncollectsTheEatery() {
		EateryEvaluateActivity a = open(1);
		View row = row(a.listView.getRefreshableView(), 0);
		row.findViewById(R.id.EateryEvaluate_collect).performClick();
		waitFor(() -> row.findViewById(R.id.EateryEvaluate_has_collect).getVisibility() == View.VISIBLE);
		// Collecting from a comment is expected to write a fav_eateries row for the eatery, and
		// uncollecting to remove it.
		assertEquals(1, rows("fav_eateries", "eatery_id", eatery));

		row.findViewById(R.id.EateryEvaluate_has_collect).performClick();
		waitFor(() -> row.findViewById(R.id.EateryEvaluate_collect).getVisibility() == View.VISIBLE);
		assertEquals(0, rows("fav_eateries", "eatery_id", eatery));
	}

	@Test
	public void sharesAndOpensTheEatery() {
		EateryEvaluateActivity a = open(1);
		View row = row(a.listView.getRefreshableView(), 0);
		row.findViewById(R.id.transmit_text_EateryEvaluate).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ChiShare.class.getName(), share.getComponent().getClassName());
		// The test expects share type 2, with the eatery's name and the comment id.
		assertEquals(2, share.getIntExtra("type", 0));
		assertEquals("秦淮面馆", share.getStringExtra("name"));
		assertEquals(comment, share.getLongExtra("comment_id", 0));

		row.findViewById(R.id.EateryEvaluate_cate).performClick();
		Intent place = lastBroadcast();
		assertEquals("HomePage", place.getStringExtra("module"));
		assertEquals("eatery", place.getStringExtra("type"));
		assertEquals(String.valueOf(eatery), place.getStringExtra("eatery_id"));
	}
}
