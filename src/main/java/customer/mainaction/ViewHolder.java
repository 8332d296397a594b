/*
 * Groups the widgets of one comment row (avatar, name, time, text, value, photo and rating)
 * together with the fragment that shows the list.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

/**
 * 每条评论显示的布局
 */
class ViewHolder {
    CircleImageView avatar;
    TextView nameView;
    TextView timeView;
    TextView environmentView;
    TextView valueView;
    ImageView photoView;
    RatingBar ratingBar;

    final EateryCommentFragment owner;

    ViewHolder(EateryCommentFragment context) {
        this.owner = context;
    }
}
