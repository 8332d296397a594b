/*
 * One selected menu row and its portion count, built by getSelectedItems.
 */
package tt.chi.customer.order;

import org.json.JSONObject;

public class OrderItem {
	final MenuFragment fragment;
	JSONObject item;
	int portions;

	public OrderItem(MenuFragment fragment) {
		this.fragment = fragment;
	}
}
