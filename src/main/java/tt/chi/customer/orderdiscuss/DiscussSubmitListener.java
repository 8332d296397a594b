package tt.chi.customer.orderdiscuss;

import android.view.View;

class DiscussSubmitListener implements View.OnClickListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	DiscussSubmitListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
	public void onClick(View v) {

		// Ratings are stored as the result before finish, so the caller receives them.
		discussActivity.setResultRatings();
		discussActivity.finish();
	}
}
