/*
 * Sorts every menu fragment by ascending price, stores 1 in menu.position, and closes the ranking
 * popup if it is open.
 */
package tt.chi.customer.order;

import android.view.View;

class Mode1ClickListener implements View.OnClickListener {
	final MenuList menu;
	
	Mode1ClickListener(MenuList menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View view) {
		for (int i = 0; i < menu.fragments.length; i += 1) {
			menu.fragments[i].sortByPriceAsc();
		}
		menu.position = 1;
		if (menu.rankPopup != null) {
			menu.rankPopup.dismiss();
			menu.rankPopup = null;
		}
	}
}
