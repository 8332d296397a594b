/*
 * Keeps the percentage screen's header in step with the pager. Selecting page 0 shows the user
 * underline and user label, and any other page shows the eatery underline and eatery label. The
 * scroll callbacks do nothing, so only the selected page changes the header.
 */
package tt.chi.customer.jifen;

import android.support.v4.view.ViewPager;
import android.view.View;

import customer.mainaction.R;

class MyPercentagePageChangeListener implements ViewPager.OnPageChangeListener {

	final MyPercentageActivity activity;

	MyPercentagePageChangeListener(MyPercentageActivity act) {
		activity = act;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		if (0 == position) {
			// 显示我的用户
			activity.userLine.setVisibility(View.VISIBLE);
			activity.eateryLine.setVisibility(View.INVISIBLE);
			activity.typeName.setText(activity.getString(R.string.str_points_user_label));
		} else {
			// 显示我的餐厅
			activity.userLine.setVisibility(View.INVISIBLE);
			activity.eateryLine.setVisibility(View.VISIBLE);
			activity.typeName.setText(activity.getString(R.string.str_points_eatery_label));
		}
	}
}
