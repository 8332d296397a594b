/*
 * On click, opens DishAddPhoto_pop for this order's restaurant photo (dish=eatery, pos 0) and
 * waits for its result under request code 2.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;

class DishPhotoClickListener implements View.OnClickListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	DishPhotoClickListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
	public void onClick(View v) {

        Intent it = new Intent(discussActivity, DishAddPhoto_pop.class);
        it.putExtra("dish", "eatery");
        it.putExtra("order", discussActivity.orderId);
        it.putExtra("pos", 0);   
        discussActivity.startActivityForResult(it, 2);
	}
}
