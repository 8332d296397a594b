/*
 * View holder for one eatery list row. It keeps the row's title, subtitle, price, rating,
 * distance, like and comment texts, plus its thumbnail, badge, round avatar and root layout.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class ItemViewHolder {
    final EateryListFragment canguanFragment;
    ImageView badgeImage;
    TextView priceText;
    CircleImageView avatar;
    TextView commentsText;
    TextView distanceText;
    TextView likesText;
    RelativeLayout rootLayout;
    TextView subtitleText;
    ImageView thumbnail;
    TextView titleText;
    TextView ratingText;

    ItemViewHolder(EateryListFragment fragment) {
        canguanFragment = fragment;
    }
}
