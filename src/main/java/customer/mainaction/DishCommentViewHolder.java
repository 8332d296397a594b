/*
 * Caches the child views of one comment row, so DishCommentsAdapter can rebind a recycled row
 * without repeating the findViewById lookups.
 */
package customer.mainaction;

import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class DishCommentViewHolder {
    private final DishCommentsActivity activity;
    TextView nickname;
    TextView content;
    TextView time;
    TextView score;
    CircleImageView avatar;
    RatingBar ratingBar;

    DishCommentViewHolder(DishCommentsActivity activity) {
        this.activity = activity;
    }
}
