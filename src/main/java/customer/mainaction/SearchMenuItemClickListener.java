/*
 * Opens the picker for the tapped search menu row, with the result delivered back to the fragment.
 * Row 0 starts ProvinceActivity with request code 0 and the current distanceIndex as "endDis". Row
 * 1 starts DishPriceSelection with request code 1. Both pass a false "type" extra, and other
 * positions do nothing.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchMenuItemClickListener implements AdapterView.OnItemClickListener {

	
	final EaterySearchFragment fragment;
	
	
	SearchMenuItemClickListener(EaterySearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (position == 0) {
			Intent intent = new Intent(fragment.getActivity(),
					ProvinceActivity.class);
			intent.putExtra("type", false);
			intent.putExtra("endDis", EaterySearchFragment.distanceIndex);
			fragment.startActivityForResult(intent, 0);
		}else if(position == 1){
			Intent intent = new Intent(fragment.getActivity(),DishPriceSelection.class);
			intent.putExtra("type", false);
			fragment.startActivityForResult(intent, 1);
		}
	}

}
