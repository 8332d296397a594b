/*
 * Returns the tapped price option to the caller and closes the selection screen.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//点击事件
class PriceItemClickListener implements AdapterView.OnItemClickListener
{
	final DishPriceSelection activity;
	
	PriceItemClickListener(final DishPriceSelection context){
		this.activity = context;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent();
		// The row position is the index into DefineConstants.PriceShow. It is sent back as "price"
		// with result code 1.
		intent.putExtra("price", position);
		activity.setResult(1, intent);
		activity.finish();
	}
	
}
