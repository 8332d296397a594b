/*
 * Closes the owning MenuList activity when the attached view is clicked.
 */
package tt.chi.customer.order;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final MenuList menu;
	
	CloseClickListener(MenuList menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		menu.finish();
	}
}
