/*
 * Click listener that holds a Dish_callphone activity and finishes it on any click, closing that
 * screen.
 */
package customer.mainaction;

import android.view.View;

class CallphoneBackClickListener implements View.OnClickListener {

	
	final Dish_callphone activity;
	
	
	CallphoneBackClickListener(Dish_callphone dish_callphone) {
		activity = dish_callphone;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
