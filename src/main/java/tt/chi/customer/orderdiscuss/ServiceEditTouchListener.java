/*
 * Lets the service edit box scroll its text inside a scrolling parent. Touches on the view with id
 * edit_service stop the parent from intercepting, and finger-up lifts that block. Returning false
 * keeps normal handling.
 */
package tt.chi.customer.orderdiscuss;

import android.view.MotionEvent;
import android.view.View;

import customer.mainaction.R;

class ServiceEditTouchListener implements View.OnTouchListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	ServiceEditTouchListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.edit_service) {

			v.getParent().requestDisallowInterceptTouchEvent(true);

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_UP:

					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;

				default:
					break;

			}
		}
		return false;
	}
}
