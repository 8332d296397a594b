/*
 * Tells the plus and minus listeners which row position and count view a click is for.
 */
package tt.chi.customer.order;

import android.widget.TextView;

class OrderedItemTag {
    final Ordered ordered;
    int position;
    TextView countView;

    OrderedItemTag(Ordered ordered) {
        this.ordered = ordered;
    }
}
