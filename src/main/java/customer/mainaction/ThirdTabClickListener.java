/*
 * Selects the third tab of DishSearchEateryResults: highlights the price tab, scrolls to page 2
 * and sets defaultTab to 3, the upper end that TabSwitchHandler steps between.
 */
package customer.mainaction;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {

	
	final DishSearchEateryResults results;
	
	
	ThirdTabClickListener(DishSearchEateryResults results) {
		this.results = results;
	}

	@Override
	public void onClick(View view) {
		results.highlightPriceTab();
		results.scrollView.smoothScrollToCurrent(2,false);
		results.defaultTab = 3;
	}

}
