/*
 * Tests the past-orders side of the order page: the paged history list, the detail of one order
 * with each dish's comment state, and the review page where dishes and then the eatery are rated.
 * Orders are seeded already paid, through paid or the server's calls, before any screen opens. The
 * tests reach into the app's own fields, such as OrderHistoryFragment.loading,
 * OrderDiscussActivity.orderItems and evaluationView, so they can wait for loads and read rows.
 * The reviewRows, rate and serverItem helpers serve the review tests. Each review sub-screen is
 * opened from the intent the review page started for a result. Its result is then handed back by
 * hand so the review page can drop the finished row.
 */
package tt.chi.customer.orderdiscuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import customer.mainaction.DishMainList;
import tt.chi.customer.R;

@RunWith(RobolectricTestRunner.class)
public class OrderReviewTest extends OrderScreens {

	@Test
	public void myOrdersListPastOrdersByPagesWithTheirDetailAndMyDishComments() throws Exception {
		// Eleven paid orders in all, one more than a page of 10, so a second page exists.
		for (int i = 0; i < 10; i++)
			paid("[{dish_id:31,name:'狮子头',price:2800,portions:1}]");
		long last = paid("[{dish_id:30,name:'盐水鸭',price:4800,portions:2},{dish_id:32,name:'鸭血粉丝汤',price:1500,portions:1}]");
		call("POST", "/c/dish_comments", "{order_id:" + last + ",dish_id:30,content:'皮白肉嫩',taste:5}");

		DishMainList m = mainScreenWithoutOrder();
		m.findViewById(R.id.rtl_myhome).performClick();
		waitFor(() -> m.findViewById(R.id.rtl_home_myorder) != null);
		m.findViewById(R.id.rtl_home_myorder).performClick();
		OrderMainActivity page = open(OrderMainActivity.class, shadowOf(m).getNextStartedActivity());
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listviewfragment_history_orderform);
		waitFor(() -> list.getRefreshableView().getAdapter() != null);
		ListView lv = list.getRefreshableView();
		// The list wraps its adapter in a HeaderViewListAdapter for the pull header, so the
		// wrapped OrderHistoryAdapter is unwrapped to reach its fragment and its loading flag.
		OrderHistoryFragment history = ((OrderHistoryAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).fragment;
		page.findViewById(R.id.btn_history_orderform).performClick();
		waitFor(() -> !history.loading);
		// The count is the 10 rows of the first page plus the pull header.
		assertEquals(11, lv.getAdapter().getCount());	// the first page of 10 under the pull header
		// Position 1 is the first order under the header, and it is the last one paid.
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("金陵小馆", text(first, R.id.orderform_EateryName));
		assertEquals("鸭血粉丝汤", text(first, R.id.orderform_dish_name));
		// Counts portions: 2 + 1 = 3.
		assertEquals("等3项", text(first, R.id.orderform_number));
		// Total in yuan: 4800 × 2 + 1500 = 11100 cents, shown as 111.
		assertEquals("111", text(first, R.id.orderform_show_money));
		assertTrue(list.pullUpToRefresh());
		waitFor(() -> !history.loading);
		assertEquals(12, lv.getAdapter().getCount());	// and the 11th

		// The click goes to position 1 because position 0 is the header.
		lv.performItemClick(first, 1, 1);
		OrderMyHistoryActivity detail = open(OrderMyHistoryActivity.class, shadowOf(page).getNextStartedActivity());
		ListView dishes = (ListView) detail.findViewById(R.id.HistoryOrderForm_expandableListView);
		waitFor(() -> dishes.getAdapter() != null);
		assertEquals("共3道菜", text(detail.getWindow().getDecorView(), R.id.historyOrderForm_dish_number));
		assertEquals("南京市 鼓楼区 南京市鼓楼区中山路100号", text(detail.getWindow().getDecorView(), R.id.textView_my_order_eatery_address));
		View duck = dishes.getAdapter().getView(0, null, dishes);
		assertEquals(" x 2", text(duck, R.id.textView_my_order_item_portions));
		assertEquals(detail.getString(R.string.my_order_commented), text(duck, R.id.textView_my_order_item_comment_flag));
		assertEquals(detail.getString(R.string.my_order_tocomment), text(dishes.getAdapter().getView(1, null, dishes), R.id.textView_my_order_item_comment_flag));
		duck.findViewById(R.id.item_layout).performClick();
		DishEvaluationPageActivity comment = open(DishEvaluationPageActivity.class, shadowOf(detail).getNextStartedActivity());
		waitFor(() -> "皮白肉嫩".equals(text(comment.getWindow().getDecorView(), R.id.dish_comment_content)));
		assertEquals("盐水鸭", text(comment.getWindow().getDecorView(), R.id.dish_name));
		// The rating bar shows the taste score of 5 that was posted with the comment.
		assertEquals(5f, ((RatingBar) comment.findViewById(R.id.rtBar)).getRating(), 0);
	}

	@Test
	public void theHistoryPageOpenedDirectlyAddsTheNextPageOnAPullUp() throws Exception {
		for (int i = 0; i < 11; i++)
			paid("[{dish_id:31,name:'狮子头',price:2800,portions:1}]");
		logIn();
		// Opens the page straight on the history tab, so no tab click is needed before the first
		// page loads.
		DishMainList.openOrderPage(app, "history");
		OrderMainActivity page = open(OrderMainActivity.class, shadowOf(app).getNextStartedActivity());
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listviewfragment_history_orderform);
		waitFor(() -> list.getRefreshableView().getAdapter() != null);
		ListView lv = list.getRefreshableView();
		OrderHistoryFragment history = ((OrderHistoryAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).fragment;
		waitFor(() -> !history.loading);
		assertEquals(11, lv.getAdapter().getCount());	// the first page of 10 under the pull header
		assertTrue(list.pullUpToRefresh());
		waitFor(() -> !history.loading);
		assertEquals(12, lv.getAdapter().getCount());	// and the 11th
	}

	@Test
	public void aReviewMarksTheDishAddedAgainInAnAddOnToo() throws Exception {
		long main = order("[{dish_id:31,name:'狮子头',price:2800,portions:1}]");
		// The add-on repeats dish 31. The detail lists both lines, and the one comment marks both.
		addOn(main, "[{dish_id:31,name:'狮子头',price:2800,portions:1}]");
		server.eateryConfirm(main);
		call("POST", "/c/orders/" + main + "/pay", "{pay_type:3}");
		call("POST", "/c/dish_comments", "{order_id:" + main + ",dish_id:31,content:'又点了一份',taste:5}");
		logIn();
		OrderMyHistoryActivity detail = open(OrderMyHistoryActivity.class, new Intent(app, OrderMyHistoryActivity.class).putExtra("order_id", String.valueOf(main)));
		ListView dishes = (ListView) detail.findViewById(R.id.HistoryOrderForm_expandableListView);
		waitFor(() -> dishes.getAdapter() != null);
		assertEquals(2, dishes.getAdapter().getCount());
		for (int i = 0; i < 2; i++)
			assertEquals(detail.getString(R.string.my_order_commented), text(dishes.getAdapter().getView(i, null, dishes), R.id.textView_my_order_item_comment_flag));
	}

	/** The review page as a cash payment opens it. */
	OrderDiscussActivity reviewPage(long orderId) {
		logIn();
		OrderDiscussActivity review = open(OrderDiscussActivity.class, new Intent(app, OrderDiscussActivity.class)
				.putExtra("order_id", String.valueOf(orderId)).putExtra("eatery_id", "10"));
		// orderItems is null until the review page's load finishes, so rows are read only after it
		// is set.
		waitFor(() -> review.orderItems != null);
		return review;
	}

	/** The rows the review page shows: its dishes, then the eatery section when shown. */
	static List<View> reviewRows(OrderDiscussActivity review) {
		// Measures at an exact width of 480 px, with a height spec of 0 that means UNSPECIFIED, so
		// the review view lays out its rows before they are read.
		review.evaluationView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		ViewGroup content = (ViewGroup) review.evaluationView.getChildAt(0);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i).findViewById(R.id.dish_name) != null || content.getChildAt(i).findViewById(R.id.rb_service) != null)
				rows.add(content.getChildAt(i));
		return rows;
	}

	/** A user's change of the stars, as a touch on the bar reports it. */
	static void rate(View bar, float stars) {
		((RatingBar) bar).setRating(stars);
		((RatingBar) bar).getOnRatingBarChangeListener().onRatingChanged((RatingBar) bar, stars, true);
	}

	/** The item of the user's order on the server. */
	static JSONObject serverItem(long orderId, int index) throws Exception {
		// Looks the item up by its position in the server order's items array, not by dish id.
		return serverOrder(orderId).getJSONArray("items").getJSONObject(index);
	}

	@Test
	public void theDishesLeftToReviewTakeACommentWithStarsTagsAndAPhoto() throws Exception {
		long id = paid("[{dish_id:30,name:'盐水鸭',price:4800,portions:2},{dish_id:32,name:'鸭血粉丝汤',price:1500,portions:1}]");
		OrderDiscussActivity review = reviewPage(id);
		List<View> rows = reviewRows(review);
		// Two dish rows and the eatery section.
		assertEquals(3, rows.size());
		assertEquals("盐水鸭", text(rows.get(0), R.id.dish_name));
		// The second dish's price of 1500 cents is shown in yuan as 15.0.
		assertEquals("￥15.0", text(rows.get(1), R.id.dish_price));
		rows.get(0).findViewById(R.id.add_dish_image).performClick();
		IntentForResult photo = shadowOf(review).getNextStartedActivityForResult();
		shadowOf(review).receiveResult(photo.intent, 1, choosePhoto(photo.intent));
		// Once a photo is chosen, the add-photo area of that row is hidden.
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.dish_add_layout).getVisibility());

		rate(rows.get(0).findViewById(R.id.rtBar), 4);
		// Rating a dish starts the comment screen for a result, with the stars already given.
		IntentForResult started = shadowOf(review).getNextStartedActivityForResult();
		OrderCommitActivity commit = open(OrderCommitActivity.class, started.intent);
		// Runs main-looper tasks posted up to 400 ms ahead, which fill in the tip and the tags
		// checked below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View decor = commit.getWindow().getDecorView();
		// The tip comes from grade_content at index stars − 1, so 4 stars gives index 3. The tags
		// come from the rate4 array.
		assertEquals(commit.getResources().getStringArray(R.array.grade_content)[3], text(decor, R.id.evalualtion_tip));
		ViewGroup tags = (ViewGroup) commit.findViewById(R.id.flowLayout);
		String tag = ((TextView) tags.getChildAt(0)).getText().toString();
		assertEquals(commit.getResources().getStringArray(R.array.rate4)[0], tag);
		tags.getChildAt(0).performClick();
		// A tapped tag is appended to the comment text after a single space.
		assertEquals(" " + tag, text(decor, R.id.edit_write));
		commit.findViewById(R.id.commit_tv).performClick();
		waitFor(commit::isFinishing);
		JSONObject duck = serverItem(id, 0);
		assertEquals(1, duck.getInt("comment_status"));
		// The server stores the dish photo under "comment_" followed by the new dish_comment_id.
		assertTrue(server.uploadedImage("comment_" + duck.getLong("dish_comment_id")) != null);
		shadowOf(review).receiveResult(started.intent, shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());

		// the duck leaves the list, and the next dish opens
		rows = reviewRows(review);
		assertEquals(2, rows.size());
		assertEquals("鸭血粉丝汤", text(rows.get(0), R.id.dish_name));
		// After the result comes back, the review page opens the comment screen for the next dish
		// left, dish 32.
		assertEquals("32", shadowOf(review).getNextStartedActivityForResult().intent.getStringExtra("dish_id"));
	}

	@Test
	public void theEateryIsRatedForServiceAndEnvironmentWithTagsAndAPhoto() throws Exception {
		long id = paid("[{dish_id:31,name:'狮子头',price:2800,portions:1}]");
		OrderDiscussActivity review = reviewPage(id);
		List<View> rows = reviewRows(review);
		// One dish row and the eatery section.
		assertEquals(2, rows.size());
		rate(rows.get(1).findViewById(R.id.rb_service), 4);
		IntentForResult started = shadowOf(review).getNextStartedActivityForResult();
		OrderToatalDiscussActivity eatery = open(OrderToatalDiscussActivity.class, started.intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View decor = eatery.getWindow().getDecorView();
		assertEquals(eatery.getResources().getStringArray(R.array.service_grade_content)[3], text(decor, R.id.evalualtion_tip1));
		eatery.findViewById(R.id.commit_tv).performClick();
		// Committing with only the service rated is refused with a toast, and the screen stays
		// open.
		assertEquals("请为环境打分", ShadowToast.getTextOfLatestToast());
		rate(eatery.findViewById(R.id.rtBar_environment), 5);
		TextView tag = (TextView) ((ViewGroup) eatery.findViewById(R.id.flowLayout1)).getChildAt(1);
		assertEquals(eatery.getResources().getStringArray(R.array.service_content)[1], tag.getText().toString());
		tag.performClick();
		eatery.findViewById(R.id.add_eatery_image).performClick();
		IntentForResult photo = shadowOf(eatery).getNextStartedActivityForResult();
		// The picker is told it works for the eatery by passing "eatery" in the same "dish" extra
		// that dish rows use.
		assertEquals("eatery", photo.intent.getStringExtra("dish"));
		shadowOf(eatery).receiveResult(photo.intent, 1, choosePhoto(photo.intent));
		eatery.findViewById(R.id.commit_tv).performClick();
		waitFor(eatery::isFinishing);
		assertEquals("提交餐馆品论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, serverOrder(id).getInt("comment_status"));
		// Reads the saved eatery comment back from the server's service list to check what was
		// sent.
		JSONObject comment = call("GET", "/bc/eatery_comments?eatery_id=10&type=service&page_size=10&next_id=0", null).getJSONArray("data").getJSONObject(0);
		assertEquals(" " + tag.getText(), comment.getJSONObject("contents").getString("service"));
		assertEquals(5, comment.getJSONObject("user_valuation").getInt("environment"));
		assertTrue(comment.getInt("image_ver") > 0);

		// the eatery section leaves the page, and the dish left opens
		shadowOf(review).receiveResult(started.intent, shadowOf(eatery).getResultCode(), shadowOf(eatery).getResultIntent());
		// With the eatery rated, only the dish row is left, and its comment screen is started
		// next.
		assertEquals(1, reviewRows(review).size());
		assertEquals("31", shadowOf(review).getNextStartedActivityForResult().intent.getStringExtra("dish_id"));
	}
}
