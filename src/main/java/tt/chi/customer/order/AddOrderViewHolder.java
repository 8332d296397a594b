/*
 * Caches the four views of one add-dishes row, so AddOrderAdapter looks them up once per inflated
 * row and then reads them from the row's tag.
 */
package tt.chi.customer.order;

import android.widget.ImageView;
import android.widget.TextView;

class AddOrderViewHolder {
    final AddOrder addOrder;
    TextView dishNameView;
    ImageView addButton;
    ImageView subtractButton;
    TextView countView;

    AddOrderViewHolder(AddOrder addOrder) {
        this.addOrder = addOrder;
    }

}
