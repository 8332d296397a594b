/*
 * Holds one order row's views and its nested item adapter, so a recycled row can be rebound
 * without new view lookups.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.ListView;
import android.widget.TextView;

class ItemViewHolder2 {
    TextView orderNoView, cancelView;
    ListView subOrderList;
    OrderItemsAdapter subAdapter;

    final OrderCurrentAdapter owner;

    ItemViewHolder2(OrderCurrentAdapter a){
        owner = a;
    }
}
