/*
 * A click handler with an empty body, so clicks on its view have no effect.
 */
package customer.mainaction;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	final DishMainList mainList;
	
	NoopClickListener(DishMainList mainList) {
		this.mainList = mainList;
	}
	
    @Override
    public void onClick(View v) {
    	
    }
}
