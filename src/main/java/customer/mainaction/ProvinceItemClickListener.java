/*
 * Drives ProvinceActivity's three-level picker, whose current level is held in selectedCode. At
 * level 0, row 0 opens SelectDistance, and a pick among the three listed names returns at once.
 * Any other level-0 pick loads its children and moves to level 1. At level 1 the four listed names
 * return, and others load districts and move to level 2. Level 2 always returns. Each returned
 * Intent uses result code 1 and a "type" extra of 1, 2 or 3, matching the number of name extras it
 * carries.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	
	final ProvinceActivity activity;
	
	
	ProvinceItemClickListener(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Level 0 has the same distance-row offset as ProvinceAdapter, so item indexes are
		// position minus one.
		if (activity.selectedCode == 0) {
			if(position == 0){
				Intent intent = new Intent(activity,SelectDistance.class);
				intent.putExtra("endDis", activity.endDistance);
				activity.startActivityForResult(intent, 0);
			}else{
				// The level-0 pick is kept in cityName and is later sent under the "province"
				// extra.
				activity.cityName = (String) activity.items.get(position - 1);
				
				// these regions have no lower levels to pick from
				if ("台湾省".equals(activity.cityName) || "香港特别行政区".equals(activity.cityName)
						|| "澳门特别行政区".equals(activity.cityName)) {
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					intent.putExtra("province", activity.cityName);
					activity.setResult(1, intent);
					activity.finish();
				} else {
					// codeIds maps a shown name to its id; a name with no entry gives null, and
					// unboxing it throws.
					int cityId = (Integer) activity.codeIds.get(activity.cityName);
					activity.loadChildren(cityId);
					// selectedCode changes after the load so the next redraw uses the new level's
					// count and no offset.
					activity.selectedCode = 1;
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if (activity.selectedCode == 1) {
			// Level 1 has no extra row, so position indexes items directly; the pick is sent under
			// the "city" extra.
			activity.regionName = (String) activity.items.get(position);
			// municipalities end at the second level
			if ("北京市".equals(activity.cityName) || "上海市".equals(activity.cityName)
					|| "天津市".equals(activity.cityName)
					|| "重庆市".equals(activity.cityName)) {
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				intent.putExtra("province", activity.cityName);
				intent.putExtra("city", activity.regionName);
				activity.setResult(1, intent);
				activity.finish();
			} else {
				int cityId = (Integer) activity.codeIds.get(activity.regionName);
				activity.loadDistricts(cityId);
				activity.selectedCode = 2;
				activity.adapter.notifyDataSetChanged();
			}
		} else if (activity.selectedCode == 2) {
			// The level-2 pick is stored in provinceName and sent under the "country" extra.
			activity.provinceName = (String) activity.items.get(position);
			Intent intent = new Intent();
			intent.putExtra("type", 3);
			intent.putExtra("province", activity.cityName);
			intent.putExtra("city", activity.regionName);
			intent.putExtra("country", activity.provinceName);
			activity.setResult(1, intent);
			activity.finish();
		}
	}

}
