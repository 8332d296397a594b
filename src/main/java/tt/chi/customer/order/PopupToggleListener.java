/*
 * Toggles the ranking popup. An open popup is dismissed and cleared; otherwise initRankPopup
 * builds a new one, which drops down below the clicked view, offset 15 pixels right and down.
 */
package tt.chi.customer.order;

import android.view.View;

class PopupToggleListener implements View.OnClickListener {
	final MenuList menu;
	
	PopupToggleListener(MenuList menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View view) {
		if (menu.rankPopup != null) {
			menu.rankPopup.dismiss();
			menu.rankPopup = null;
		}
		else {
			menu.initRankPopup();
			menu.rankPopup.showAsDropDown(view, 15, 15);
		}
	}
}
