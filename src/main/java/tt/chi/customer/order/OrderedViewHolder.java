/*
 * Caches the four views of one Ordered row, so OrderedItemAdapter looks them up once per inflated
 * row and then reads them from its tag.
 */
package tt.chi.customer.order;

import android.widget.ImageView;
import android.widget.TextView;

class OrderedViewHolder {
    final Ordered ordered;
    TextView dishNameView;
    ImageView addButton;
    ImageView subtractButton;
    TextView countView;

    OrderedViewHolder(Ordered ordered) {
        this.ordered = ordered;
    }

}
