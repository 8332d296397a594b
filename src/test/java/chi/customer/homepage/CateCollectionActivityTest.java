/*
 * Robolectric tests for CateCollectionActivity, the list of dishes a user has favourited. open
 * seeds one owner, one eatery and a number of favourite dishes, then signs in as the owner or as
 * another user. It starts the screen for the owner and waits for the first page, which holds at
 * most ten rows. The tests check the title and edit button a visitor sees, paging on pull-up, the
 * owner's edit mode with delete confirmation through DeleteContentActivity, and the share and open
 * taps on a row.
 */
package chi.customer.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import tt.chi.customer.commonfunction.ChiShare;

/** A user's favourite dishes. */
@RunWith(RobolectricTestRunner.class)
public class CateCollectionActivityTest extends HomepageTest {
	/**
	 * Ids from the last open call; dish holds the last dish created, which the list shows first
	 * since row 0 is expected to be the newest favourite.
	 */
	long owner, eatery, dish;

	private CateCollectionActivity open(int favs, boolean asOwner) {
		owner = user("收藏家");
		eatery = eatery("金陵小馆");
		for (int i = 1; i <= favs; i++) {
			dish = dish(eatery, "菜" + i);
			server.addRow("fav_dishes", "{\"user_id\":" + owner + ",\"dish_id\":" + dish + "}");
		}
		logInAs(asOwner ? owner : user("看客"));
		CateCollectionActivity a = start(CateCollectionActivity.class, "userId", owner);
		// The first page caps at ten, so with eleven favourites the wait is for ten rows and the
		// eleventh arrives only after a pull-up.
		waitFor(() -> a.collectList.size() == Math.min(favs, 10));
		return a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsAnotherUsersFavouritesAndPagesOnPullUp() {
		CateCollectionActivity a = open(11, false);
		ListView list = a.listView.getRefreshableView();
		assertEquals("TA的美食收藏", ((TextView) a.findViewById(R.id.text_title_name)).getText().toString());
		assertEquals(View.GONE, a.editButton.getVisibility());
		assertEquals("菜11", text(row(list, 0), R.id.textView_cate_name));
		// The test expects the dish seeded with a default price of 2800 to show as 28.0.
		assertEquals("28.0", text(row(list, 0), R.id.textView_Mycate_price));

		a.listView.pullUpToRefresh();
		waitFor(() -> a.collectList.size() == 11);
		assertEquals("菜1", text(row(list, 10), R.id.textView_cate_name));
	}

	@Test
	public void ownerDeletesOneThroughEditModeAndTheConfirmScreen() {
		CateCollectionActivity a = open(2, true);
		ListView list = a.listView.getRefreshableView();
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.CollectCate_delete_imageView).getVisibility());
		a.editButton.performClick();
		assertEquals(View.VISIBLE, a.rightButton.getVisibility());
		View delete = row(list, 0).findViewById(R.id.CollectCate_delete_imageView);
		assertEquals(View.VISIBLE, delete.getVisibility());

		// "no" first: nothing is deleted
		delete.performClick();
		DeleteContentActivity confirm = confirm(a);
		confirm.findViewById(R.id.btn_delete_no).performClick();
		// Answering no leaves a cancelled result, and that result is never fed back to the list,
		// so no favourite is removed.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());

		delete.performClick();
		// peek leaves the request queued, so confirm can still take it and also check that no
		// second request was started.
		Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
		confirm = confirm(a);
		assertEquals("删除您收藏的美食吗？", ((TextView) confirm.findViewById(R.id.text_delete)).getText().toString());
		confirm.findViewById(R.id.btn_delete_yes).performClick();
		shadowOf(a).receiveResult(request, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		waitFor(() -> a.collectList.size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// dish is the newest favourite, shown in row 0, and it is the one deleted; 菜1 then moves
		// up into row 0.
		assertEquals(0, rows("fav_dishes", "dish_id", dish));
		assertEquals("菜1", text(row(list, 0), R.id.textView_cate_name));

		a.rightButton.performClick();
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.CollectCate_delete_imageView).getVisibility());
	}

	/**
	 * Takes the single confirm request the tap started, asserts no other was queued, and builds
	 * the confirm screen from its intent.
	 */
	private DeleteContentActivity confirm(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
		assertNull(shadowOf(from).getNextStartedActivityForResult());
		return Robolectric.buildActivity(DeleteContentActivity.class, i).setup().get();
	}

	@Test
	public void sharesAndOpensTheDishOrTheEatery() {
		CateCollectionActivity a = open(1, false);
		View row = row(a.listView.getRefreshableView(), 0);
		row.findViewById(R.id.CollectCate_transmit).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ChiShare.class.getName(), share.getComponent().getClassName());
		assertEquals(1, share.getIntExtra("type", 0));
		assertEquals("菜1", share.getStringExtra("name"));

		row.findViewById(R.id.imageview_collectCate).performClick();
		// Dish and eatery taps start no activity but send a broadcast, which lastBroadcast reads
		// back.
		Intent food = lastBroadcast();
		assertEquals("food", food.getStringExtra("type"));
		assertEquals(String.valueOf(dish), food.getStringExtra("dish_id"));
		assertEquals(String.valueOf(eatery), food.getStringExtra("eatery_id"));

		row.findViewById(R.id.collectCate_EateryName).performClick();
		assertEquals("eatery", lastBroadcast().getStringExtra("type"));
	}
}
