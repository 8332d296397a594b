/*
 * Supplies the percentage screen's pages from the activity's pageViews list, adding a view to the
 * container when the pager needs it and removing it when the pager discards it.
 */
package tt.chi.customer.jifen;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class MyPercentagePagerAdapter extends PagerAdapter {

	final MyPercentageActivity activity;

	MyPercentagePagerAdapter(MyPercentageActivity act) {
		activity = act;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}
}
