/*
 * Holds the name text, content text and circular avatar views of one row, along with the owning
 * DishCollectionActivity.
 */
package customer.mainaction;

import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class DishCollectionViewHolder {
    final DishCollectionActivity activity;

    DishCollectionViewHolder(DishCollectionActivity passedInstance) {
        activity = passedInstance;
    }

    TextView nameText;
    TextView contentText;
    CircleImageView avatar;
}
