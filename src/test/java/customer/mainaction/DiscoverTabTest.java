/*
 * Robolectric tests cover the discover tab's MainTabFragment. They check its pages switched by
 * header taps and by swipes on its scroll view, the title bar that hides while scrolling, and the
 * title actions that need a login. A page counts as shown when its indicator view is visible and
 * currentTab has its index: 0 with view_meishi and 1 with view_canguan.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.friend.FindfriendActivity;
import tt.chi.customer.login.ThirdLogin;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest extends MainScreenTest {

	/**
	 * A page is taken as current when its indicator view under the header is visible.
	 */
	private static boolean shown(MainTabFragment tab, int indicator) {
		return tab.getView().findViewById(indicator).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pagesByTapAndSwipeFriendsNeedLogin() throws Exception {
		// The eatery comment gives the canguan list rows, so the wait for more than two rows can
		// end.
		server.addRow("eatery_comments", "{\"user_id\":" + author + ",\"eatery_id\":" + eatery + ",\"image_ver\":0,"
				+ "\"contents\":{\"environment\":\"干净明亮\",\"service\":\"上菜快\"},\"user_valuation\":{\"environment\":4,\"service\":5,\"taste\":0}}");
		MainTabFragment tab = mainScreen();
		assertTrue(shown(tab, R.id.view_meishi));

		tap(tab.getView().findViewById(R.id.rtl_canguan));
		waitFor(() -> tab.canguanFragment.listView.getAdapter() != null && tab.canguanFragment.listView.getAdapter().getCount() > 2);
		assertTrue(shown(tab, R.id.view_canguan));
		assertEquals(1, tab.currentTab);

		tap(tab.getView().findViewById(R.id.rtl_haoyou));
		// Friends need a login, so the tap starts ThirdLogin and the tab stays on page 1, as the
		// swipe check below shows.
		assertEquals(ThirdLogin.class.getName(), started(main).getComponent().getClassName());
		assertNull(started(main));	// one login sheet a tap

		// a swipe to the right goes back one page: 餐馆
		swipe(tab.scrollView, 50, 100, 300, 110);
		assertEquals(1, tab.currentTab);
		assertTrue(shown(tab, R.id.view_canguan));
		// A second swipe to the right steps back once more, from 1 to 0.
		swipe(tab.scrollView, 50, 100, 300, 110);
		assertEquals(0, tab.currentTab);
		assertTrue(shown(tab, R.id.view_meishi));
	}

	@Test
	public void titleBarHidesOnScrollUpAndComesBack() throws Exception {
		for (int i = 0; i < 6; i++)
			addComment(author, lion, "标题栏" + i);
		MainTabFragment tab = mainScreen();
		// The wait asks for more than eight rows, counting the fixture's comments along with these
		// six.
		waitFor(() -> tab.meishiFragment.listView.getAdapter() != null && tab.meishiFragment.listView.getAdapter().getCount() > 8);
		View bar = tab.getView().findViewById(R.id.title2_ll);
		// Selecting row 5 moves the list off its top. A finger moving up, from y 300 to 100, then
		// hides the bar.
		tab.meishiFragment.listView.setSelection(5);
		swipe(tab.scrollView, 100, 300, 100, 100);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// The opposite swipe, y 100 to 300, brings the bar back.
		swipe(tab.scrollView, 100, 100, 100, 300);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void findFriendsAndSearchFromTheTitle() throws Exception {
		MainTabFragment tab = mainScreen();
		// The manager icon asks for a login first, then opens FindfriendActivity once a user is
		// logged in.
		tap(tab.getView().findViewById(R.id.manager));
		assertEquals(ThirdLogin.class.getName(), started(main).getComponent().getClassName());
		logIn(newUser("找朋友"));
		tap(tab.getView().findViewById(R.id.manager));
		assertEquals(FindfriendActivity.class.getName(), started(main).getComponent().getClassName());

		tap(tab.getView().findViewById(R.id.rtl_canguan));
		tap(tab.getView().findViewById(R.id.title_menu));
		Intent search = started(main);
		assertEquals(DishSearch.class.getName(), search.getComponent().getClassName());
		// Search opened from the canguan page gets pager 1.
		assertEquals(1, search.getIntExtra("pager", -1));
	}
}
