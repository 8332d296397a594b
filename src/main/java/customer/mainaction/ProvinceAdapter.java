/*
 * Lists names from ProvinceActivity.items for the level held in selectedCode. At level 0 an extra
 * first row shows the custom distance from DefineConstants.DistanceShow, so the item rows move
 * down by one: with 34 items the count is 35 and position 1 shows items[0]. At other levels
 * positions map directly to items.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.DefineConstants;

class ProvinceAdapter extends BaseAdapter {

	
	final ProvinceActivity activity;
	
	
	ProvinceAdapter(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// the province level has an extra distance row on top
		if(activity.selectedCode == 0)
			return activity.items.size()+ 1;
		else
			return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder viewHolder;
		// A null convertView is inflated once and given a holder for its single TextView; recycled
		// rows reuse that holder from the tag.
		if (convertView == null) {
			viewHolder = new ProvinceViewHolder(ProvinceAdapter.this);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.main_search_province_item, parent, false);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.textView_searchProvince_item);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ProvinceViewHolder) convertView.getTag();

		}
		
		if(activity.selectedCode == 0){
			if(position== 0){
				// When endDistance is not 18 the label gets the extra prefix before the
				// DistanceShow entry; at index 18 the entry follows the label alone.
				if(activity.endDistance != 18)
					viewHolder.nameView.setText("自定义距离：附近"+DefineConstants.DistanceShow[activity.endDistance]);
				else
					viewHolder.nameView.setText("自定义距离："+DefineConstants.DistanceShow[activity.endDistance]);
			}else
				viewHolder.nameView.setText((CharSequence) activity.items.get(position - 1));
		}else{
			viewHolder.nameView.setText((CharSequence) activity.items.get(position));
		}

		return convertView;
	}

}
