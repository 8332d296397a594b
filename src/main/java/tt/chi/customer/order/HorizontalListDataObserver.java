/*
 * Passes adapter data events on to HorizontalListView and asks it to redraw and lay out again.
 */
package tt.chi.customer.order;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
    // The flag is written under the view's own lock, the same lock HorizontalListGestureListener
    // takes when it moves currentX.
    synchronized(listView){
        listView.dataChanged = true;
    }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        // Invalidation resets the view instead of only marking a change.
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

}
