/*
 * Serves the order pages from activity.fragments, so the page count and each page come straight
 * from that list. destroyItem does not call the superclass: it removes the fragment's view from
 * the container and drops the fragment from the list, which lowers getCount to match.
 * instantiateItem and finishUpdate only delegate to FragmentPagerAdapter.
 */
package tt.chi.customer.orderdiscuss;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

//  展示标签以及标签下的订单信息的adapter
class OrderPagerAdapter extends FragmentPagerAdapter {

    public OrderPagerAdapter(OrderMainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }
    final OrderMainActivity activity;
    @Override
    public void destroyItem(ViewGroup viewGroup, int index, Object object) {
        Fragment fragment = (Fragment) object;
        viewGroup.removeView(fragment.getView());
        activity.fragments.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        super.finishUpdate(viewGroup);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return activity.fragments.get(index);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int index) {
        return super.instantiateItem(viewGroup, index);
    }
}
