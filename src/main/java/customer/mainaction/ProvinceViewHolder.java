/*
 * Keeps the single name TextView of one ProvinceAdapter row, stored as that row's tag for reuse.
 */
package customer.mainaction;

import android.widget.TextView;

class ProvinceViewHolder {

	
	final ProvinceAdapter adapter;
	TextView nameView;
	
	ProvinceViewHolder(ProvinceAdapter adapter) {
		this.adapter = adapter;
	}

}
