/*
 * Drives the main screen's order tab in Robolectric against the shared backend server. Each test
 * opens the main screen, taps the order button and waits for the eatery list, which loads on
 * worker threads. It then checks one of four things: distances and their order, paging, the intent
 * a row tap starts, or the search button. The tab field is set only by openOrderTab and read
 * afterwards, so every test calls that helper first.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.order.MenuList;

@RunWith(RobolectricTestRunner.class)
public class OrderTabTest extends MainScreenTest {
	private DishChooseEateryFragment tab;

	/** Taps the order button of the main screen, which shows the order tab here, and waits for its list. */
	private ListView openOrderTab() {
		click(R.id.image_dianchai);
		// The fragment is read through its static getInstance. AppTest's cleanup resets that field
		// to null after each test, so this is the instance this tap created.
		tab = DishChooseEateryFragment.getInstance();
		// Waits until the fragment's eatery ids are filled, meaning the first page has arrived; an
		// empty result would end in the fifteen-second timeout.
		waitFor(() -> tab.eateryIds.size() > 0);
		return tab.listView.getRefreshableView();
	}

	private void tapEatery(ListView list, String name) {
		View r = row(list, R.id.textView_dish_chooseEatery_Name, name);
		// performItemClick takes an adapter position, so the matched row's view is turned back
		// into its position first.
		shadowOf(list).performItemClick(list.getPositionForView(r));
	}

	@Test
	public void orderButtonShowsTheEateriesToOrderFromNearestFirst() {
		openMain();
		ListView list = openOrderTab();
		assertEquals("942米", textOf(row(list, R.id.textView_dish_chooseEatery_Name, "新开小馆"), R.id.textView_dish_chooseEatery_Distance));
		List<String> names = column(list, R.id.textView_dish_chooseEatery_Name);
		// The check passes when the farther eatery is absent from the list, or when it comes after
		// the nearer one.
		assertTrue(!names.contains("金陵小馆") || names.indexOf("新开小馆") < names.indexOf("金陵小馆"));
	}

	@Test
	public void pullingUpAddsTheNextPageAndPullingDownStartsAgain() {
		for (int i = 0; i < 10; i++)
			addEatery("东郊饭庄" + i, i, 3000, 4);
		openMain();
		ListView list = openOrderTab();
		assertTrue(tab.listView.pullUpToRefresh());
		waitFor(() -> !tab.listView.isRefreshing());
		assertTrue(list.getAdapter().getCount() > 11);
		assertTrue(tab.listView.pullDownToRefresh());
		waitFor(() -> !tab.listView.isRefreshing());
		// Pulling down reloads from the first page, so the count falls back to that page's eleven
		// rows.
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void tappingAnEateryOpensItsMenuForANewOrderOrToAddToTheCurrentOne() throws Exception {
		openMain();
		logIn();
		ListView list = openOrderTab();
		// Logged in with no current order, a tap starts MenuList for a new order at eatery 10 with
		// its seat count.
		tapEatery(list, "金陵小馆");
		Intent i = started();
		assertEquals(MenuList.class.getName(), i.getComponent().getClassName());
		assertEquals("new", i.getStringExtra("module"));
		assertEquals("10", i.getStringExtra("Order_eateryId"));
		assertEquals("15", i.getStringExtra("Order_seats"));

		// an order placed there, as the order fetch keeps it
		app.setCurrentOrder(new JSONObject("{\"order\":{\"_id\":\"4001\",\"eatery_id\":\"10\",\"status\":1},\"order_items\":[],\"ref_orders\":[]}"));
		tapEatery(list, "金陵小馆");
		i = started();
		assertEquals("add", i.getStringExtra("module"));
		assertEquals("4001", i.getStringExtra("order_id"));
		tapEatery(list, "新开小馆");
		assertEquals("new", started().getStringExtra("module"));
	}

	@Test
	public void searchOpensTheEaterySearch() {
		openMain();
		openOrderTab();
		click(tab.getView().findViewById(R.id.textView_dish_chooseEatery_title_sure));
		Intent i = started();
		assertEquals(DishSearch.class.getName(), i.getComponent().getClassName());
		// The search screen is asked to open on pager 1.
		assertEquals(1, i.getIntExtra("pager", 0));
	}
}
