/*
 * Opens the Dish_callphone screen on tap, handing it the activity's extraId under the "phone"
 * extra.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishEateryCallListener implements View.OnClickListener {
    final DishEateryActivity activity;

    DishEateryCallListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent callIntent = new Intent(activity, Dish_callphone.class);
        callIntent.putExtra("phone", activity.extraId);
        activity.startActivity(callIntent);
    }
}
