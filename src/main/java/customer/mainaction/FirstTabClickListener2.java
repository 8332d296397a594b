/*
 * Selects the first tab of DishSearchEateryResults: highlights the evaluation tab, scrolls to page
 * 0 and sets defaultTab to 1, the value TabSwitchHandler steps from.
 */
package customer.mainaction;

import android.view.View;

class FirstTabClickListener2 implements View.OnClickListener {

	
	final DishSearchEateryResults results;
	
	
	FirstTabClickListener2(DishSearchEateryResults results) {
		this.results = results;
	}

	@Override
	public void onClick(View view) {
		results.highlightEvaluationTab();
		results.scrollView.smoothScrollToCurrent(0,false);
		results.defaultTab = 1;
	}

}
