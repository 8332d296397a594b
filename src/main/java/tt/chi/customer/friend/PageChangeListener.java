/*
 * Keeps the sliding underline and the tab icons in step with the pager. Its constructor fixes the
 * slide distance for one tab from the activity's indicator sizes, so the activity must run
 * initIndicator before building this listener. Each page selection animates from the previous
 * page's slot to the new one, then updates the icons and the activity's current fragment.
 */
package tt.chi.customer.friend;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	final InviteAndFollowActivity activity;
	int slideDistance;

	public PageChangeListener(InviteAndFollowActivity activity1) {
		activity = activity1;
		// One tab width in pixels. With offset 105 and width 60 it is 105 * 2 + 60 = 270, a
		// quarter of a 1080-pixel screen.
		slideDistance = activity.indicatorOffset * 2	+ activity.indicatorWidth;
	}

	public void onPageScrollStateChanged(int i) {
	}

	public void onPageScrolled(int i, float f, int j) {
	}

	public void onPageSelected(int i) {
		// Example: moving from page 1 to page 3 with a distance of 270 animates the x offset from
		// 270 to 810.
		int pageToScroller = slideDistance * i;
		int currentPage = slideDistance * activity.currentPage;
		// 图片位移的方式为TranslateAnimation动画
		Animation transAnim = new TranslateAnimation(currentPage, pageToScroller, 0.0F, 0.0F);
		// 记录上一次选中图片的位置
		activity.currentPage = i;
		// 动画效果结束以后imageView就停在当前位置
		transAnim.setFillAfter(true);
		// 设置动画的执行时间
		transAnim.setDuration(300L);
		// 动画效果开始
		activity.indicator.startAnimation(transAnim);
		// Clears every tab to its normal icon first, because setTabSelected only changes the
		// chosen one.
		activity.resetTabIcons();
		activity.setTabSelected(i);
		activity.currentFragment = activity.pagerAdapter.getItem(i);
	}
}
