/*
 * Copies the bar's rating into the activity's serviceRating, dropping the fraction, then refreshes
 * the service grade.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.RatingBar;

class EnvironmentRatingListener implements RatingBar.OnRatingBarChangeListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	EnvironmentRatingListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

		discussActivity.serviceRating = (int)rating;
		// Values below 1 are raised to 1 and pushed back to the bar; for example, 0.5 becomes 0
		// and then 1.
		if (discussActivity.serviceRating < 1) {
			discussActivity.serviceRating = 1;			
			ratingBar.setRating(discussActivity.serviceRating);
		}
		
		discussActivity.updateServiceGrade();
	}
}
