/*
 * Starts the location-selection screen from the personal-info screen and waits for its result
 * under request code 3. The personal-info screen's result handling must use the same code.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;

class LocationPickListener implements View.OnClickListener{
	private final PersonalInfoActivity activity;
	
	LocationPickListener(PersonalInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, SelectLocationActivity.class);
		activity.startActivityForResult(intent, 3);
	}
}
