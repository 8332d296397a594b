/*
 * Keeps the rating at 1 or more. A value below 1, such as 0 from dragging left, is reset to 1 on
 * the bar and stored; otherwise the new value is stored. The rating text and tag layout are then
 * refreshed.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final OrderCommitActivity activity;

    RatingChangeListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
        if (v < 1.0F) {
            activity.rating = 1.0F;
            ratingBar.setRating(activity.rating);
        } else {
            activity.rating = v;
        }
        activity.updateRatingText();
        activity.updateTagLayout();
    }
}
