/*
 * Back-button handler for the phone-binding screen; a tap finishes that activity without checking
 * anything.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class PhoneBindBackListener implements View.OnClickListener {
	private final PhoneBindActivity activity;
	
	PhoneBindBackListener(PhoneBindActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}


}
