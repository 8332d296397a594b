/*
 * Pager adapter that serves fragments from a list it shares with its caller. The count is the list
 * size and page i is element i. The list is not copied, so changes to it are seen here.
 */
package tt.chi.customer.friend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InviteFragmentPagerAdapter extends FragmentPagerAdapter {
	private List fragmentList;

	public InviteFragmentPagerAdapter(FragmentManager fragmentmanager, List list) {
		super(fragmentmanager);
		fragmentList = list;
	}

	public int getCount() {
		return fragmentList.size();
	}

	public Fragment getItem(int i) {
		return (Fragment) fragmentList.get(i);
	}
}
