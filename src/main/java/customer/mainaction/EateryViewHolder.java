/*
 * Holds an eatery row's avatar plus its name and time texts, tied to the owning DishCollectEatery.
 */
package customer.mainaction;

import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class EateryViewHolder {
    final DishCollectEatery owner;
    CircleImageView avatar;
    TextView nameView;
    TextView timeView;

    EateryViewHolder(DishCollectEatery eatery){
        owner = eatery;
    }
}
