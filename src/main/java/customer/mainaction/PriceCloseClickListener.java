/*
 * Finishes DishPriceSelection when the close view is clicked, the same action as the back
 * listener.
 */
package customer.mainaction;

import android.view.View;

//关闭事件
class PriceCloseClickListener implements View.OnClickListener
{
	final DishPriceSelection activity;
	
	PriceCloseClickListener(final DishPriceSelection context){
		this.activity = context;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
