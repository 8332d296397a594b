/*
 * Closes the DishCollectionActivity it was given whenever the view it is attached to is clicked.
 */
package customer.mainaction;

import android.view.View;

class DishCollectionFinishListener implements View.OnClickListener{

	DishCollectionFinishListener(DishCollectionActivity act){
		this.activity = act;
	}
	
	final DishCollectionActivity activity;
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
