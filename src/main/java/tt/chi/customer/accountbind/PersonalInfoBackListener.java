/*
 * Back-button handler for the personal-info screen; a tap simply finishes that activity.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class PersonalInfoBackListener implements View.OnClickListener{
	private final PersonalInfoActivity activity;
	
	PersonalInfoBackListener(PersonalInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
