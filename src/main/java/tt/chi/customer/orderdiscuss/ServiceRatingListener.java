/*
 * Copies the bar's rating into the activity's environmentRating, dropping the fraction, then
 * refreshes the environment grade.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.RatingBar;

class ServiceRatingListener implements RatingBar.OnRatingBarChangeListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	ServiceRatingListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

		discussActivity.environmentRating = (int)rating;
		// A value below 1, such as 0, is raised to 1, and the bar is reset to match.
		if (discussActivity.environmentRating < 1) {
			discussActivity.environmentRating = 1;			
			ratingBar.setRating(discussActivity.environmentRating);
		}
		
		discussActivity.updateEnvironmentGrade();
	}
	
}
