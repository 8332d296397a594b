package customer.mainaction;

import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

/**
 * Holds the views of one comment row, so that CommentAdapter does not have to look them up again
 * when the row is reused.
 */
class CommentViewHolder {
    TextView nameText;
    CircleImageView avatarView;
    final DishMainDetailActivity activity;
    TextView contentText;
    TextView timeText;
    TextView scoreText;
    RatingBar ratingBar;

    CommentViewHolder(DishMainDetailActivity activity) {
        this.activity = activity;
    }
}
