/*
 * Click listener that finishes the DishSearchEateryResults activity it was built with, closing
 * that screen on any tap.
 */
package customer.mainaction;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	
	final DishSearchEateryResults results;
	
	
	BackClickListener(DishSearchEateryResults results) {
		this.results = results;
	}

	@Override
	public void onClick(View view) {
		results.finish();
	}

}
