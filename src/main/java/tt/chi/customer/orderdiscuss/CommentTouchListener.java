/*
 * Lets the comment box scroll its own text inside a scrolling parent. While a touch on edit_write
 * lasts, the parent is told not to intercept it, and the request is lifted on ACTION_UP.
 */
package tt.chi.customer.orderdiscuss;

import android.view.MotionEvent;
import android.view.View;

import customer.mainaction.R;

class CommentTouchListener implements View.OnTouchListener {
    final OrderCommitActivity activity;

    CommentTouchListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.edit_write) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false leaves the event to the view's own handling, so the text box still
        // receives it.
        return false;
    }
}
