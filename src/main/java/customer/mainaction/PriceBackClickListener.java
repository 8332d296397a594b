/*
 * Finishes DishPriceSelection when the back view is clicked; this listener sets no result.
 */
package customer.mainaction;

import android.view.View;

//返回事件
class PriceBackClickListener implements View.OnClickListener
{
	final DishPriceSelection activity;
	
	PriceBackClickListener(final DishPriceSelection context){
		this.activity = context;
	}
	
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
