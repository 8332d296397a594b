/*
 * Click listener that calls EaterySearchFragment.openResults on any click of the view it is set
 * on.
 */
package customer.mainaction;

import android.view.View;

class SearchMenuClickListener implements View.OnClickListener {

	
	final EaterySearchFragment fragment;
	
	
	SearchMenuClickListener(EaterySearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openResults();
	}

}
