/*
 * Holds the name, today's credit and total credit views of one percentage list row, so recycled
 * rows skip the lookups.
 */
package tt.chi.customer.jifen;

import android.widget.TextView;

class MyPercentageViewHolder {

	final MyPercentageActivity activity;

	MyPercentageViewHolder(MyPercentageActivity act) {
		activity = act;
	}

	/**
	 * 显示：名称
	 */
	public TextView nameView;
	/**
	 * 显示：今日新增积分
	 */
	public TextView todayAddView;

	/**
	 * 显示：累计积分
	 */
	public TextView totalView;
}
