/*
 * One-shot layout listener that, after the first layout, records the header content height as
 * XListView's triggerHeight. It then unregisters itself so later layouts leave that value
 * unchanged.
 */
package customer.mainaction;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewLayoutListener(XListView passedInstance) {
        listView = passedInstance;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        listView.triggerHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
