/*
 * Holds a category title row's view and its title text for MenuList.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.TextView;

class TitleHolder {
	final MenuList menuList;
	View view;
	TextView title;

	TitleHolder(MenuList menuList) {
		this.menuList = menuList;
	}
}
