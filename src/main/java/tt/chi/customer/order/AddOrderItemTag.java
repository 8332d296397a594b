/*
 * Tells the plus and minus listeners which row position and count view a click is for.
 */
package tt.chi.customer.order;

import android.widget.TextView;

class AddOrderItemTag {
    final AddOrder addOrder;
    int position;
    TextView countView;

    AddOrderItemTag(AddOrder addOrder) {
        this.addOrder = addOrder;
    }
}
