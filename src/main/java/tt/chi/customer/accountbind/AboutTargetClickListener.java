/*
 * Click handler that forwards every tap on its view to the About screen's sendEmail method.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class AboutTargetClickListener implements View.OnClickListener{
	private final AboutActivity activity;
	
	AboutTargetClickListener(AboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendEmail();
	}
}
