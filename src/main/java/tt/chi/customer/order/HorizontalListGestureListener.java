/*
 * Turns gestures seen on HorizontalListView into scrolling and item callbacks. Down and fling go
 * back to the view's own handlers, and scrolling shifts currentX and asks for a new layout. Taps
 * and long presses hit-test the visible children and report the adapter position of the touched
 * child.
 */
package tt.chi.customer.order;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Only the first child that contains the press is reported, and nothing is reported when
        // no child contains it.
        int childCount = listView.getChildCount();
        for (int i=0;i<childCount;i++) {
            View child = listView.getChildAt(i);
            if (isPointInView(e, child)) {
                if (listView.onItemLongClickListener != null) {
                    // The adapter position is leftViewIndex + 1 + child index; for example, with
                    // leftViewIndex -1 the first child is position 0, and with 4 the third child
                    // (i = 2) is position 7.
                    listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i) );
                }
                break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized(listView)
        {
            // GestureDetector reports distanceX as the old x minus the new x, so dragging left
            // makes currentX grow; the int cast drops the fraction, so 3.7 adds 3.
            listView.currentX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i=0;i<listView.getChildCount();i++) {
            View child = listView.getChildAt(i);
            if (isPointInView(e, child)) {
                // A confirmed tap fires the click listener and then the selected listener, each
                // only if it is set.
                if (listView.onItemClickListener != null) {
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i) );
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i) );
                }
                break;
            }
        }
        // The tap is consumed even when it lands on no child.
        return true;
    }

    private boolean isPointInView (MotionEvent event, View view) {
        boolean isInView = false;
        Rect rect = new Rect();
        int[] location = new int[2];
        // Both the view's location and getRawX/getRawY are in screen coordinates, so the test
        // works whatever offsets the parents add.
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        rect.set(left, top, right, bottom);   // 在View上建立一个矩阵
        if (rect.contains((int) event.getRawX(), (int) event.getRawY())) { // 判断MotionEvent是否在矩阵中
            isInView = true;
        }
        return isInView;
    }
}
