/*
 * Holds the four views of one DishChooseEateryFragment row, filled when the row is inflated and
 * then reused through the view's tag.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.TextView;

class EateryViewHolder2 {
    TextView nameText;
    TextView addressText;
    TextView distanceText;
    ImageView image;
    final DishChooseEateryFragment fragment;

    EateryViewHolder2(DishChooseEateryFragment dishchooseeatery) {
        fragment = dishchooseeatery;
    }
}
