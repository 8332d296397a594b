/*
 * On any touch of the view it is attached to, allows the service edit box's parent to intercept
 * touches again, then returns false so the touch is handled normally.
 */
package tt.chi.customer.orderdiscuss;

import android.view.MotionEvent;
import android.view.View;

class DisallowInterceptTouchListener implements View.OnTouchListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	DisallowInterceptTouchListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		discussActivity.serviceEdit.getParent().requestDisallowInterceptTouchEvent(false);
		return false;

	}
}
