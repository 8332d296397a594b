/*
 * Tests the nearby tab: the list of eateries around the user's location, the distance, sort and
 * cuisine filters in popup windows, paging by pulling, opening an eatery or the search, and
 * reloading only after the location changes. Expected names, distances and ids come from fixture
 * data set up in the base class. column and row read the text views of the list's rows. Every
 * filter change starts a reload, so the tests wait on the list's contents, not on the tap.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.location.BDLocation;

@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest extends MainScreenTest {
	private NearbyEateryFragment nearby;

	/** Taps the nearby tab and waits for its list. */
	private ListView openNearby() {
		openMain();
		click(R.id.rtl_fujin);
		nearby = NearbyEateryFragment.getInstance();
		// Waits for the first load before handing back the inner list view.
		waitFor(() -> nearby.eateries.size() > 0);
		return nearby.eateryList.getRefreshableView();
	}

	/** Waits until the list's first row shows that eatery. */
	private void first(ListView list, String name) {
		waitFor(() -> column(list, R.id.tv_eatery_name).get(0).equals(name));
	}

	/** Opens a popup of the filter bar and taps the view with that id in it. */
	private void choose(int bar, int id) {
		click(nearby.getView().findViewById(bar));
		// The filter bar opens a PopupWindow, found as the latest one recorded by the
		// application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		click(popup.getContentView().findViewById(id));
		// Picking an entry must also close the popup.
		assertFalse(popup.isShowing());
	}

	/** The rows show a, and b only below it. */
	private static boolean nearerThan(List<String> names, String a, String b) {
		// For example, [新开小馆, 金陵小馆] gives true, [新开小馆] alone gives true because b is absent, and
		// [金陵小馆, 新开小馆] gives false.
		return names.contains(a) && (!names.contains(b) || names.indexOf(a) < names.indexOf(b));
	}

	/** Prices per head ("￥40.0/人") from the top down, cheapest first. */
	private static boolean ascending(List<String> prices) {
		for (int i = 1; i < prices.size(); i++)
			if (Double.parseDouble(prices.get(i - 1).replaceAll("[￥/人]", "")) > Double.parseDouble(prices.get(i).replaceAll("[￥/人]", "")))
				return false;
		// With one row or none, the result is false, so an empty or single-row list cannot pass as
		// sorted.
		return prices.size() > 1;
	}

	@Test
	public void listsTheEateriesAroundTheUserNearestFirst() {
		ListView list = openNearby();
		View row = row(list, R.id.tv_eatery_name, "新开小馆");
		assertEquals("942米", textOf(row, R.id.tv_distance));
		assertEquals("￥40.0/人", textOf(row, R.id.tv_avg_person));
		assertTrue(nearerThan(column(list, R.id.tv_eatery_name), "新开小馆", "金陵小馆"));
	}

	@Test
	public void distanceSortAndDishFiltersReload() {
		ListView list = openNearby();
		click(nearby.getView().findViewById(R.id.ll_distance));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView radii = popup.getContentView().findViewById(R.id.lv_distance_pop);
		// Entry 1 of the radius list sets the 1km limit, which must drop 金陵小馆 while keeping 新开小馆.
		shadowOf(radii).performItemClick(1);
		assertEquals("1km", textOf(nearby.getView(), R.id.tv_distance));
		waitFor(() -> !column(list, R.id.tv_eatery_name).contains("金陵小馆"));
		assertTrue(column(list, R.id.tv_eatery_name).contains("新开小馆"));

		shadowOf(radii).performItemClick(4);
		assertEquals("全城", textOf(nearby.getView(), R.id.tv_distance));
		waitFor(() -> column(list, R.id.tv_eatery_name).size() > 1);
		choose(R.id.ll_sort, R.id.tv_avg_lowest_pop);
		assertEquals("人均最低", textOf(nearby.getView(), R.id.tv_sort));
		// Waits until prices rise down the list and the top row is no longer the nearest eatery,
		// which shows that the order really changed.
		waitFor(() -> ascending(column(list, R.id.tv_avg_person)) && !column(list, R.id.tv_eatery_name).get(0).equals("新开小馆"));

		choose(R.id.ll_all_dish, R.id.tv_all_dish_pop);
		assertEquals("全部美食", textOf(nearby.getView(), R.id.tv_all_dish));
		choose(R.id.ll_sort, R.id.tv_nearest_pop);
		// Sorting by nearest again must put 新开小馆 back above 金陵小馆.
		waitFor(() -> nearerThan(column(list, R.id.tv_eatery_name), "新开小馆", "金陵小馆"));
	}

	@Test
	public void pullingUpAddsTheNextPageAndPullingDownStartsAgain() {
		// Ten more eateries make the fixture larger than one page.
		for (int i = 0; i < 10; i++)
			addEatery("东郊小馆" + i, i, 3000, 4);
		ListView list = openNearby();
		assertEquals(10, nearby.eateries.size());
		assertTrue(nearby.eateryList.pullUpToRefresh());
		waitFor(() -> !nearby.eateryList.isRefreshing());
		// One full page gives an adapter count of 11, so a larger count shows that a second page
		// was appended.
		assertTrue(list.getAdapter().getCount() > 11);
		// the appended rows show when the list is scrolled to them
		list.setSelection(list.getAdapter().getCount() - 1);
		String last = ((JSONObject) nearby.eateries.get(nearby.eateries.size() - 1)).optString("name");
		assertTrue(column(list, R.id.tv_eatery_name).contains(last));
		// Pulling down reloads from the first page and drops the appended rows.
		assertTrue(nearby.eateryList.pullDownToRefresh());
		waitFor(() -> !nearby.eateryList.isRefreshing());
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void tappingAnEateryOpensItsPage() {
		ListView list = openNearby();
		click(row(list, R.id.tv_eatery_name, "新开小馆").findViewById(R.id.ll_nearby_eatery_item));
		Intent i = started();
		assertEquals(DishEateryActivity.class.getName(), i.getComponent().getClassName());
		// The fixture gives 新开小馆 the id 12.
		assertEquals("12", i.getStringExtra("eatery_id"));
	}

	@Test
	public void searchIconOpensTheEaterySearch() {
		openNearby();
		click(nearby.getView().findViewById(R.id.iv_search));
		Intent i = started();
		assertEquals(DishSearch.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("pager", 0));
	}

	@Test
	public void showingTheTabAgainReloadsOnlyAfterTheUserMoved() {
		ListView list = openNearby();
		click(R.id.rtl_faxian);
		click(R.id.rtl_fujin);
		// Coming back without a new location keeps the same list, so the first distance is
		// unchanged.
		assertEquals("942米", column(list, R.id.tv_distance).get(0));

		click(R.id.rtl_faxian);
		// A new fix through the app's location listener; the next time the tab is shown, the list
		// reloads around it with a different nearest eatery.
		app.new MyLocationListenner().onReceiveLocation(new BDLocation(32.02, 118.79, "南京市"));
		click(R.id.rtl_fujin);
		first(list, "秦淮面馆");
	}
}
