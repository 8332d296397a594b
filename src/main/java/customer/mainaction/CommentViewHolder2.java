/*
 * Groups the child views of one comment row with the owning fragment, so a row's widgets can be
 * kept together and reached again; this class sets only the fragment.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class CommentViewHolder2 {
    final MainDishFragment fragment;
    LinearLayout headerLayout, footerLayout;
    RelativeLayout eateryLayout,contentLayout,addressLayout,ratingLayout;
    TextView eateryText,timeText,dishText, priceText, distanceText,nickText,contentText,tasteText,nameText,commentText;
    CircleImageView userAvatar;
    ImageView avatarImage, dishImage, iconImage;
    RatingBar ratingBar;
    TextView tab1, tab2;

    CommentViewHolder2(MainDishFragment fragmentParam) {
        fragment = fragmentParam;
    }
}
