/*
 * Wraps a requestLayout call on HorizontalListView in a Runnable, so the call can be posted or run
 * later.
 */
package tt.chi.customer.order;

class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    public void run() {
        listView.requestLayout();
    }
}
