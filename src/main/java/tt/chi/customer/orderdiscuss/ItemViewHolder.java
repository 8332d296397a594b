/*
 * Caches the photo, name, price and portion-count views of one order item row for the items
 * adapter.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	ImageView photoView;
	TextView nameView;
	TextView moneyView;
	final OrderItemsAdapter adapter;
	TextView numberView;

	ItemViewHolder(OrderItemsAdapter itemsAdapter) {
		adapter = itemsAdapter;
	}
}
