/*
 * Caches the views of one nearby-eatery row so DishMainEateryAdapter can refill a recycled row
 * without searching the layout again.
 */
package customer.mainaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class DishMainEateryHolder {
    final NearbyEateryFragment fragment;
    public LinearLayout itemLayout;
    public ImageView image;
    public TextView nameText;
    public TextView ratingText;
    public TextView avgPersonText;
    public TextView addressText;
    public TextView distanceText;
    public RatingBar ratingBar;

    /**
     * Looks up each child view once and attaches the fragment's eateryClickListener to the row
     * layout, so that listener must already exist when the first row is inflated.
     */
    public DishMainEateryHolder(NearbyEateryFragment nearbyeatery, View view) {
        fragment = nearbyeatery;
        itemLayout = (LinearLayout)view.findViewById(R.id.ll_nearby_eatery_item);
        itemLayout.setOnClickListener(nearbyeatery.eateryClickListener);
        image = (ImageView) view.findViewById(R.id.iv_eatery_img);
        nameText = (TextView) view.findViewById(R.id.tv_eatery_name);
        ratingText = (TextView) view.findViewById(R.id.tv_rating);
        avgPersonText = (TextView) view.findViewById(R.id.tv_avg_person);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        distanceText = (TextView) view.findViewById(R.id.tv_distance);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_eatery);
    }
}
