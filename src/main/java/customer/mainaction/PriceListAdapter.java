/*
 * Lists every label in DefineConstants.PriceShow, one row each, for the price selection screen.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tt.chi.customer.commonfunction.DefineConstants;

//价格List的适配器
class PriceListAdapter extends BaseAdapter
{
	final DishPriceSelection activity;
	
	PriceListAdapter(final DishPriceSelection context){
		this.activity = context;
	}
	
	@Override
	public int getCount() {
		return DefineConstants.PriceShow.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position, which is also the index that PriceItemClickListener sends
		// back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder holder = null;
		
		// Rows reuse the search-province item layout. A recycled view keeps its holder, so only
		// the text is reset.
		if(convertView == null){
			holder = new PriceViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.main_search_province_item, parent, false);
			holder.nameView = (TextView)convertView.findViewById(R.id.textView_searchProvince_item);
			convertView.setTag(holder);
		} else {
			holder = (PriceViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(DefineConstants.PriceShow[position]);
		return convertView;
	}

}
