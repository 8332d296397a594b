/*
 * Click listener that closes the DishMainMyhome_newsfeed activity it was built with.
 */
package customer.mainaction;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final DishMainMyhome_newsfeed activity;

	FinishClickListener2(DishMainMyhome_newsfeed obj) {
		this.activity = obj;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
