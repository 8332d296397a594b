/*
 * Tag shared by one row's add, subtract and init buttons, giving the click listeners the row's
 * position and count view.
 */
package tt.chi.customer.order;

import android.widget.ImageView;
import android.widget.TextView;

class CountHolder {
	final MenuFragment fragment;
	int position;
	TextView countView;
	ImageView addButton;
	ImageView subtractButton;
	ImageView initButton;

	CountHolder(MenuFragment fragment) {
		this.fragment = fragment;
	}
}
