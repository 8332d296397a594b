/*
 * Ends JifenRulesActivity when the attached view is clicked and does nothing else.
 */
package tt.chi.customer.jifen;

import android.view.View;

class JifenRulesCloseListener implements View.OnClickListener {

	final JifenRulesActivity activity;

	JifenRulesCloseListener(JifenRulesActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
