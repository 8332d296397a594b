/*
 * Robolectric tests for CollectEateryActivity, a user's favourite eateries. open seeds one owner
 * with the given number of favourite eateries, signs in as the owner or as another user, and waits
 * for the first page of at most ten. The tests check the visitor's title and hidden edit control,
 * pull-up paging and the empty-list text. They also cover removal through the confirm screen and
 * the broadcast that opens an eatery.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user's favourite eateries. */
@RunWith(RobolectricTestRunner.class)
public class CollectEateryActivityTest extends HomepageTest {
	/**
	 * eatery holds the last eatery created, which the list shows first.
	 */
	long owner, eatery;

	private CollectEateryActivity open(int favs, boolean asOwner) {
		owner = user("收藏家");
		for (int i = 1; i <= favs; i++) {
			eatery = eatery("馆" + i);
			server.addRow("fav_eateries", "{\"user_id\":" + owner + ",\"eatery_id\":" + eatery + "}");
		}
		logInAs(asOwner ? owner : user("看客"));
		CollectEateryActivity a = start(CollectEateryActivity.class, "userId", owner);
		waitFor(() -> a.eateryList.size() == Math.min(favs, 10));
		return a;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.textView_collect_eatery)).getText().toString();
	}

	@Test
	public void listsAnotherUsersFavouritesAndPagesOnPullUp() {
		CollectEateryActivity a = open(11, false);
		ListView list = a.listView.getRefreshableView();
		assertEquals("TA的餐馆收藏", ((TextView) a.findViewById(R.id.text_title_name)).getText().toString());
		assertEquals(View.GONE, a.editView.getVisibility());
		assertEquals("馆11", name(row(list, 0)));

		a.listView.pullUpToRefresh();
		waitFor(() -> a.eateryList.size() == 11);
		assertEquals("馆1", name(row(list, 10)));
	}

	@Test
	public void anEmptyListShowsItsText() {
		CollectEateryActivity a = open(0, false);
		// With zero favourites the wait in open passes at once, so this waits again for the empty
		// text to appear.
		waitFor(() -> a.noCommentsView.getVisibility() == View.VISIBLE);
		assertEquals("目前无餐馆收藏", a.noCommentsView.getText().toString());
		assertEquals(View.GONE, a.listView.getVisibility());
	}

	@Test
	public void ownerRemovesOne() {
		CollectEateryActivity a = open(2, true);
		ListView list = a.listView.getRefreshableView();
		// Outside edit mode the delete icon is expected to be GONE here, where the dish favourites
		// screen uses INVISIBLE.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.collectEatery_delete_imageView).getVisibility());
		a.editView.performClick();
		View delete = row(list, 0).findViewById(R.id.collectEatery_delete_imageView);
		assertEquals(View.VISIBLE, delete.getVisibility());

		delete.performClick();
		// The test builds the confirm screen from the started intent itself and hands its result
		// back to the list with receiveResult.
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		DeleteContentActivity confirm = Robolectric.buildActivity(DeleteContentActivity.class, request).setup().get();
		assertEquals("删除您收藏的餐馆吗？", ((TextView) confirm.findViewById(R.id.text_delete)).getText().toString());
		confirm.findViewById(R.id.btn_delete_yes).performClick();
		shadowOf(a).receiveResult(request, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		waitFor(() -> a.eateryList.size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The removed row is the newest eatery, 馆2, so 馆1 moves into row 0.
		assertEquals(0, rows("fav_eateries", "eatery_id", eatery));
		assertEquals("馆1", name(row(list, 0)));

		// The right title control leaves edit mode, which hides the delete icons again.
		a.rightTitleView.performClick();
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.collectEatery_delete_imageView).getVisibility());
	}

	@Test
	public void opensTheEatery() {
		CollectEateryActivity a = open(1, false);
		row(a.listView.getRefreshableView(), 0).findViewById(R.id.textView_collect_eatery).performClick();
		Intent place = lastBroadcast();
		assertEquals("HomePage", place.getStringExtra("module"));
		assertEquals("eatery", place.getStringExtra("type"));
		assertEquals(String.valueOf(eatery), place.getStringExtra("eatery_id"));
	}
}
