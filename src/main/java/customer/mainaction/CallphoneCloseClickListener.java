/*
 * Click listener that finishes its Dish_callphone activity on any click, doing exactly what
 * CallphoneBackClickListener does.
 */
package customer.mainaction;

import android.view.View;

class CallphoneCloseClickListener implements View.OnClickListener {

	
	final Dish_callphone activity;
	
	
	CallphoneCloseClickListener(Dish_callphone dish_callphone) {
		activity = dish_callphone;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
