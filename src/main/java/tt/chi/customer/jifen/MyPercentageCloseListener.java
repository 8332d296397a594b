/*
 * Ends MyPercentageActivity when the attached view is clicked and does nothing else.
 */
package tt.chi.customer.jifen;

import android.view.View;

class MyPercentageCloseListener implements View.OnClickListener {

	final MyPercentageActivity activity;

	MyPercentageCloseListener(MyPercentageActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
