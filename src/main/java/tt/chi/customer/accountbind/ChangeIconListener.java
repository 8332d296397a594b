/*
 * Starts the icon-change screen from the personal-info screen and waits for its result under
 * request code 1.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;

class ChangeIconListener implements View.OnClickListener{
	private final PersonalInfoActivity activity;
	
	ChangeIconListener(PersonalInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Value 2 keeps PersonalInfoHandler's nickname branch, which requires 1, from running.
		activity.changeWho = 2;
		Intent intent = new Intent(activity, UserChangeIconActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
