/*
 * Click listener that calls cancel on the photo popup it was built with.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class PhotoPopCloseListener implements View.OnClickListener {
	final DishAddPhoto_pop popup;

	PhotoPopCloseListener(DishAddPhoto_pop photoPop) {
		popup = photoPop;
	}

	public void onClick(View v) {
		popup.cancel();
	}
}
