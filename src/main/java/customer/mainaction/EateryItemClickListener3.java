/*
 * Opens DishEateryActivity for a tapped eatery row, passing that eatery's "_id" as the "eatery_id"
 * extra. The list position is shifted down by one to get the eateries index.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class EateryItemClickListener3 implements AdapterView.OnItemClickListener {

	
	final DishListFragment2 fragment;
	
	
	EateryItemClickListener3(DishListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(),
                DishEateryActivity.class);  
        try {
			// the pull-to-refresh header takes position 0
			intent.putExtra("eatery_id",((JSONObject) fragment.eateries.get(position - 1)).getString("_id"));
		} catch (JSONException e) {
			// If "_id" is missing, the exception is only printed and the activity still starts,
			// but without the extra.
			e.printStackTrace();
		}  
        fragment.startActivity(intent);  
	}

}
