/*
 * Caches one collection row's views so a recycled row is rebound without new findViewById lookups;
 * the adapter stores it as the row view's tag.
 */
package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {
    final CateCollectionAdapter adapter;

    ViewHolder(CateCollectionAdapter adapter) {
        this.adapter = adapter;
    }
    TextView eateryNameView;
    TextView cateNameView;
    TextView priceView, ratingCountView, shareView;
    TextView dishNameView;
    ImageView photoView;
    ImageView deleteView;
    RatingBar ratingBar;
}
