/*
 * Caches the single label view of one price row for reuse.
 */
package customer.mainaction;

import android.widget.TextView;

//价格ViewHolder
class PriceViewHolder
{
	TextView nameView;
	final DishPriceSelection activity;
	
	PriceViewHolder(final DishPriceSelection context){
		this.activity = context;
	}
}
