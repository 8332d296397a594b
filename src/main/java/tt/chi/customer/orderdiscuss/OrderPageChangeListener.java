/*
 * Keeps the tab buttons in step with swipes. Selecting page 0 checks the current-order button and
 * shows that tab; page 1 checks the history button and shows the history tab. The scroll callbacks
 * do nothing.
 */
package tt.chi.customer.orderdiscuss;

import android.support.v4.view.ViewPager;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

    OrderPageChangeListener(OrderMainActivity activity) {
        this.activity = activity;
    }
    final OrderMainActivity activity;
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        switch (index) {
        case 0:
            activity.currentButton.setChecked(true);
            activity.showCurrentOrderTab();
            break;
        case 1:
            activity.historyButton.setChecked(true);
            activity.showHistoryTab();
        default:
            break;
        }
    }
}
