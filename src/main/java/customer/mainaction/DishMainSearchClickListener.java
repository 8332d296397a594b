/*
 * Opens the DishSearch activity from NearbyEateryFragment, passing 1 as the "pager" extra.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishMainSearchClickListener implements View.OnClickListener {
    final NearbyEateryFragment fragment;

    DishMainSearchClickListener(NearbyEateryFragment nearbyeatery) {
        fragment = nearbyeatery;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), DishSearch.class);
        intent.putExtra("pager", 1);
        fragment.startActivity(intent);
    }
}
