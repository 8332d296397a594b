/*
 * Selects the second tab of DishSearchEateryResults: highlights the distance tab, scrolls to page
 * 1 and sets defaultTab to 2 so that TabSwitchHandler steps from there.
 */
package customer.mainaction;

import android.view.View;

class SecondTabClickListener2 implements View.OnClickListener {

	
	final DishSearchEateryResults results;
	
	
	SecondTabClickListener2(DishSearchEateryResults results) {
		this.results = results;
	}

	@Override
	public void onClick(View view) {
		results.highlightDistanceTab();
		results.scrollView.smoothScrollToCurrent(1,false);
		results.defaultTab = 2;
	}

}
