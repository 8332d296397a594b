/*
 * Caches one menu row's subviews, looked up once when MenuAdapter2 inflates the row and stored as
 * its tag for reuse.
 */
package tt.chi.customer.order;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	final MenuFragment fragment;
	RelativeLayout container;
	TextView dishName;
	TextView description;
	ImageView image;
	ImageView soldImage;

	ImageView addButton;
	ImageView subtractButton;
	ImageView initButton;
	TextView countView;

	ViewHolder(MenuFragment fragment) {
		this.fragment = fragment;
	}
}
