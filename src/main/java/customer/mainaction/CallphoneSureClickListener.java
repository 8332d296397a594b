/*
 * Confirm button of the call prompt. ACTION_DIAL only fills the number into the dialer, so the
 * user still places the call there.
 */
package customer.mainaction;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallphoneSureClickListener implements View.OnClickListener {

	
	final Dish_callphone activity;
	
	
	CallphoneSureClickListener(Dish_callphone dish_callphone) {
		activity = dish_callphone;
	}

	@Override
	public void onClick(View view) {
		// Call button; opens the dialer with the eatery's number, then closes this screen.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phone)));
		activity.finish();
	}

}
