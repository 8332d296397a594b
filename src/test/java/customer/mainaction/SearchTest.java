/*
 * Exercises the search flow: the dish and eatery forms, and the range, price and distance pickers
 * they open for a result. It also covers the three sorted result tabs with paging, and what a row
 * tap starts. The @Before seeds one noodle shop with dishes and eleven more eateries into the
 * shared server, only once per run. Each picker is built as its own activity from the intent the
 * form started. Its result is then handed back with receiveResult, so the helpers must run click,
 * build, pick, receive, in that order.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import tt.chi.customer.seekbar.SeekBarPressure;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends MainScreenTest {
	/** Eleven noodle dishes (51..61 yuan) and one dear one at a Suzhou noodle shop, eleven Suzhou eateries. */
	private static long shop, tasty, tastyShop;

	@Before
	public void suzhou() {
		// The server is static in AppTest and keeps its rows across tests, so seeding twice would
		// duplicate rows and break the exact counts asserted below.
		if (shop != 0)
			return;
		shop = server.addRow("eateries", eatery("苏式面馆", 0));
		for (int i = 0; i <= 10; i++) {
			// Prices rise by 100 from 5100: dish 0 costs 5100 and dish 10 costs 6100. All eleven
			// fall in the 50-100 range the dish test picks, while the 30000 dish below falls
			// outside it.
			long d = server.addRow("dishes", "{\"eatery_id\":" + shop + ",\"name\":\"苏式面" + i + "\",\"price\":{\"default\":" + (5100 + 100 * i) + "},\"image_ver\":0}");
			// Only dish 3 gets a comment, which is why it heads the by-score results.
			if (i == 3)
				addComment(author, tasty = d, shop, "苏式面最好吃");
		}
		server.addRow("dishes", "{\"eatery_id\":" + shop + ",\"name\":\"苏式面贵\",\"price\":{\"default\":30000},\"image_ver\":0}");
		for (int i = 0; i <= 10; i++) {
			// Eatery i costs 2000 + 100·i per head, from 2000 to 3000, so 苏式店0 leads by price;
			// eatery 5 alone gets a comment and so leads by score.
			long e = server.addRow("eateries", eatery("苏式店" + i, 2000 + 100 * i));
			if (i == 5)
				addComment(author, server.addRow("dishes", "{\"eatery_id\":" + (tastyShop = e) + ",\"name\":\"店菜\",\"price\":{\"default\":100}}"), e, "好店");
		}
	}

	private static String eatery(String name, int perHead) {
		// Every seeded eatery shares this region and coordinate, so the range 江苏省 苏州市 全城 matches
		// them all.
		return "{\"name\":\"" + name + "\",\"address\":\"苏州市姑苏区\",\"image_ver\":0,\"consumption_per_head\":" + perHead
				+ ",\"location_info\":{\"region_code\":\"3205\",\"region_name\":\"江苏省 苏州市 姑苏区\",\"coord\":[120.62,31.3]}}";
	}

	/** The search screen as the discover tab's title opens it. */
	private DishSearch openSearch(int page) throws Exception {
		MainTabFragment tab = mainScreen();
		// Page 1 first taps rtl_canguan on the main tab, so the search screen opens on its eatery
		// form; page 0 leaves the dish form.
		if (page == 1)
			tap(tab.getView().findViewById(R.id.rtl_canguan));
		tap(tab.getView().findViewById(R.id.title_menu));
		// Robolectric records the intent the main activity started but runs nothing, so the intent
		// is built into a fresh DishSearch here.
		return Robolectric.buildActivity(DishSearch.class, started(main)).setup().get();
	}

	private static void clickRow(ListView list, int position) {
		// Idling before and after the click lets pending layout run, and then whatever the click
		// posts, before the caller reads the result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getView with a null convertView builds that row fresh, so the click gets a real view;
		// the position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Picks the range 省 → 市 → 区 (or 全城) in the picker the form opens, and hands the result back. */
	private void pickRange(Activity search, ListView form, String... names) {
		clickRow(form, 0);
		IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
		ProvinceActivity picker = Robolectric.buildActivity(ProvinceActivity.class, asked.intent).setup().get();
		ListView rows = picker.findViewById(R.id.listView_searchProvince);
		for (String name : names)
			clickRow(rows, picker.items.indexOf(name) + (picker.selectedCode == 0 ? 1 : 0));
		// Choosing a city-wide entry must finish the picker; if it stopped at a lower level, the
		// result read below would be empty.
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent to the search activity, as if the picker had
		// returned to it.
		shadowOf(search).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private void pickPrice(Activity search, ListView form, int index) {
		clickRow(form, 1);
		IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
		DishPriceSelection picker = Robolectric.buildActivity(DishPriceSelection.class, asked.intent).setup().get();
		// The price picker reuses the province list's id, and index picks a row by position: 4
		// gives the 50-100 range the dish test asserts.
		clickRow(picker.findViewById(R.id.listView_searchProvince), index);
		shadowOf(search).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static List<String> names(Fragment page) {
		List<String> out = new ArrayList<>();
		PullToRefreshListViewRows rows = new PullToRefreshListViewRows(page);
		for (Object item : rows.items)
			out.add(((JSONObject) item).optString("name"));
		return out;
	}

	/** A results page's list and items, for either kind of result. */
	private static final class PullToRefreshListViewRows {
		final com.handmark.pulltorefresh.library.PullToRefreshListView list;
		final ArrayList<?> items;

		PullToRefreshListViewRows(Fragment page) {
			// Dish and eatery results live in two fragment types whose item lists have different
			// names, so this picks the matching pair and one helper serves both.
			if (page instanceof DishListFragment) {
				list = ((DishListFragment) page).listView;
				items = ((DishListFragment) page).items;
			} else {
				list = ((DishListFragment2) page).listView;
				items = ((DishListFragment2) page).eateries;
			}
		}
	}

	@Test
	public void dishAndEateryFormsByTapAndSwipe() throws Exception {
		DishSearch search = openSearch(0);
		View dish = search.findViewById(R.id.view_search_title_dish), eatery = search.findViewById(R.id.view_search_title_eatery);
		assertEquals(View.VISIBLE, dish.getVisibility());
		tap(search.findViewById(R.id.textView_search_title_eatery));
		assertEquals(View.VISIBLE, eatery.getVisibility());
		assertEquals(View.INVISIBLE, dish.getVisibility());
		// A sideways swipe on the scroll view from x 50 to x 300 switches back to the dish form.
		swipe(search.findViewById(R.id.scrollView_search), 50, 100, 300, 110);
		assertEquals(View.VISIBLE, dish.getVisibility());

		clearScreens();
		search = openSearch(1);
		assertEquals(View.VISIBLE, search.findViewById(R.id.view_search_title_eatery).getVisibility());
	}

	@Test
	public void dishSearchByKeywordRangeAndPriceSortedThreeWaysWithPaging() throws Exception {
		DishSearch search = openSearch(0);
		View form = search.findViewById(R.id.search_dish);
		ListView choices = form.findViewById(R.id.listView_search);
		((EditText) form.findViewById(R.id.editText_search)).setText("苏式面");
		pickRange(search, choices, "江苏省", "苏州市", "全城");
		pickPrice(search, choices, 4);
		assertEquals("江苏省 苏州市", ((TextView) choices.getAdapter().getView(0, null, choices).findViewById(R.id.textView_dish_search_item)).getText());
		assertEquals("50-100", ((TextView) choices.getAdapter().getView(1, null, choices).findViewById(R.id.textView_dish_search_item)).getText());
		tap(form.findViewById(R.id.button_search));
		// The search screen finishes itself once it starts the results.
		assertTrue(search.isFinishing());
		Intent asked = started(search);
		assertEquals(DishSearchDishResults.class.getName(), asked.getComponent().getClassName());

		DishSearchDishResults results = Robolectric.buildActivity(DishSearchDishResults.class, asked).setup().get();
		Fragment byScore = results.getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_comment);
		// Ten rows make one page, and pulling up brings the eleventh. The 30000 dish stays absent
		// because the chosen price range excludes it.
		waitFor(() -> names(byScore).size() == 10);
		assertEquals("苏式面3", names(byScore).get(0));
		new PullToRefreshListViewRows(byScore).list.pullUpToRefresh();
		waitFor(() -> names(byScore).size() == 11);
		assertTrue(!names(byScore).contains("苏式面贵"));

		tap(results.findViewById(R.id.layout_price));
		Fragment byPrice = results.getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_price);
		waitFor(() -> names(byPrice).size() == 10);
		// Sorted by price ascending, 苏式面0 at 5100 comes first and 苏式面9 at 6000 comes tenth.
		assertEquals("苏式面0", names(byPrice).get(0));
		assertEquals("苏式面9", names(byPrice).get(9));
		tap(results.findViewById(R.id.layout_distance));
		Fragment byDistance = results.getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_distance);
		waitFor(() -> names(byDistance).size() == 10);

		ListView list = new PullToRefreshListViewRows(byPrice).list.getRefreshableView();
		// List positions run one ahead of items, so position 1 is the first dish, items index 0.
		clickRow(list, 1);
		Intent detail = started(results);
		assertEquals(DishMainDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((JSONObject) new PullToRefreshListViewRows(byPrice).items.get(0)).getString("_id"), detail.getStringExtra("dish_id"));
	}

	@Test
	public void eaterySearchSortedThreeWaysWithPaging() throws Exception {
		DishSearch search = openSearch(1);
		View form = search.findViewById(R.id.search_restaurant);
		((EditText) form.findViewById(R.id.editText_search)).setText("苏式店");
		pickRange(search, form.findViewById(R.id.listView_search), "江苏省", "苏州市", "全城");
		tap(form.findViewById(R.id.button_search));
		Intent asked = started(search);
		assertEquals(DishSearchEateryResults.class.getName(), asked.getComponent().getClassName());

		DishSearchEateryResults results = Robolectric.buildActivity(DishSearchEateryResults.class, asked).setup().get();
		Fragment byScore = results.getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_comment);
		waitFor(() -> names(byScore).size() == 10);
		// Only 苏式店5 has a comment, so it leads by score.
		assertEquals("苏式店5", names(byScore).get(0));
		new PullToRefreshListViewRows(byScore).list.pullUpToRefresh();
		waitFor(() -> names(byScore).size() == 11);

		tap(results.findViewById(R.id.layout_price));
		Fragment byPrice = results.getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_price);
		waitFor(() -> names(byPrice).size() == 10);
		assertEquals("苏式店0", names(byPrice).get(0));
		tap(results.findViewById(R.id.layout_distance));
		Fragment byDistance = results.getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_distance);
		waitFor(() -> names(byDistance).size() == 10);

		// As with dishes, position 1 is the first by-score item, which is tastyShop.
		clickRow(new PullToRefreshListViewRows(byScore).list.getRefreshableView(), 1);
		Intent eatery = started(results);
		assertEquals(String.valueOf(tastyShop), eatery.getStringExtra("eatery_id"));
	}

	@Test
	public void customDistanceFromTheTwoThumbBarLimitsTheResults() throws Exception {
		DishSearch search = openSearch(1);
		View form = search.findViewById(R.id.search_restaurant);
		ListView choices = form.findViewById(R.id.listView_search);
		((EditText) form.findViewById(R.id.editText_search)).setText("小馆");
		clickRow(choices, 0);
		IntentForResult askedRange = shadowOf(search).getNextStartedActivityForResult();
		ProvinceActivity range = Robolectric.buildActivity(ProvinceActivity.class, askedRange.intent).setup().get();
		// At the top level, row 0 opens the distance picker instead of a province, as the next
		// started activity shows.
		clickRow(range.findViewById(R.id.listView_searchProvince), 0);
		IntentForResult askedDistance = shadowOf(range).getNextStartedActivityForResult();
		SelectDistance distance = Robolectric.buildActivity(SelectDistance.class, askedDistance.intent).setup().get();
		SeekBarPressure bar = distance.findViewById(R.id.seek);
		// the high thumb to stop 5 (1KM), the low one stays at 0
		swipe(bar, bar.getWidth() - 1, 5, bar.getWidth() * 4 / 18f, 5);
		// The label confirms where the thumbs landed before the choice is confirmed.
		assertEquals("0-1KM", ((TextView) distance.findViewById(R.id.distance_tx)).getText().toString());
		tap(distance.findViewById(R.id.queding));
		// The distance result goes back to the range picker first, which then finishes with its
		// own result for the search screen, so the two receiveResult calls run in this order.
		shadowOf(range).receiveResult(askedDistance.intent, shadowOf(distance).getResultCode(), shadowOf(distance).getResultIntent());
		assertTrue(range.isFinishing());
		shadowOf(search).receiveResult(askedRange.intent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
		assertEquals("附近1KM", ((TextView) choices.getAdapter().getView(0, null, choices).findViewById(R.id.textView_dish_search_item)).getText());
		tap(form.findViewById(R.id.button_search));

		DishSearchEateryResults results = Robolectric.buildActivity(DishSearchEateryResults.class, started(search)).setup().get();
		Fragment byScore = results.getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_comment);
		// Waits for the adapter rather than a page count, since this search yields a single row.
		waitFor(() -> new PullToRefreshListViewRows(byScore).list.getRefreshableView().getAdapter() != null);
		assertEquals(List.of("新开小馆"), names(byScore));
	}

	@Test
	public void rangePickerEndsAtTheLevelsARegionHas() throws Exception {
		ProvinceActivity picker = Robolectric.buildActivity(ProvinceActivity.class, new Intent().putExtra("type", true)).setup().get();
		ListView rows = picker.findViewById(R.id.listView_searchProvince);
		// At the top level a row sits one past its items index; choosing 北京市 moves to a level
		// whose first item is 全城.
		clickRow(rows, picker.items.indexOf("北京市") + 1);
		assertEquals("全城", picker.items.get(0));
		clickRow(rows, 0);
		// Choosing 全城 under 北京市 returns type 2. Below, 香港特别行政区 finishes the picker at the province
		// pick alone and returns type 1.
		assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("type", -1));
		assertEquals("北京市", shadowOf(picker).getResultIntent().getStringExtra("province"));

		picker = Robolectric.buildActivity(ProvinceActivity.class, new Intent().putExtra("type", true)).setup().get();
		clickRow(picker.findViewById(R.id.listView_searchProvince), picker.items.indexOf("香港特别行政区") + 1);
		assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("type", -1));
	}

	@Test
	public void tabsSwitchByTapAndSwipeAfterTheSearchScreenIsRecreated() throws Exception {
		tap(mainScreen().getView().findViewById(R.id.title_menu));
		ActivityController<DishSearch> page = Robolectric.buildActivity(DishSearch.class, started(main)).setup();
		// recreate destroys and rebuilds the activity as a configuration change would. The taps
		// below check the rebuilt screen still switches tabs.
		page.recreate();
		DishSearch search = page.get();
		tap(search.findViewById(R.id.textView_search_title_eatery));
		assertEquals(View.VISIBLE, search.findViewById(R.id.view_search_title_eatery).getVisibility());
		swipe(search.findViewById(R.id.scrollView_search), 50, 100, 300, 110);
		assertEquals(View.VISIBLE, search.findViewById(R.id.view_search_title_dish).getVisibility());
	}
}
