/*
 * Caches the service and environment rating bars of a rating row for the evaluation scroll view.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.RatingBar;

class RatingViewHolder {
	RatingBar serviceBar, environmentBar;
	final OrderEvaluationScrollView view;

	RatingViewHolder(OrderEvaluationScrollView scrollView) {
		view = scrollView;
	}
}
