/*
 * Holds the photo, rating bar, title texts, environment and service layouts and rating value of
 * one eatery row, tied to its scroll view.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class EateryViewHolder {
	ImageView photoView;
	RatingBar ratingBar;
	TextView titleView, subtitleView;
	LinearLayout environmentLayout, serviceLayout;
	int ratingValue;
	final OrderEvaluationScrollView view;

	EateryViewHolder(OrderEvaluationScrollView scrollView) {
		view = scrollView;
	}
}
