/*
 * A plain holder with no behaviour: one instance per row, filled once when the row is inflated and
 * read again on every later bind.
 */
package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Cached child views of one dish-comment row, stored as the row view's tag by CateEvaluateAdapter.
 */
class CateEvaluateViewHolder {
    /**
     * Owning activity, fixed for the holder's lifetime; nothing in the holder reads it.
     */
    final CateEvaluateActivity activity;
    CateEvaluateViewHolder(CateEvaluateActivity activity) {
        this.activity = activity;
    }
    TextView serviceText, environmentText, tasteText, priceText, nameText, addressText, distanceText, commentText;
    RatingBar ratingBar;
    ImageView photoView, thumbView, iconView, deleteView, badgeView;
    LinearLayout infoLayout;
}
