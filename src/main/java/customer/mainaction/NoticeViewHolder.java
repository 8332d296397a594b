/*
 * Holds the three text views of one notice row, so getView can skip repeated view lookups.
 */
package customer.mainaction;

import android.widget.TextView;

//viewHolder
class NoticeViewHolder
{
	TextView titleView;
	TextView contentView;
	TextView timeView;
	final NoticeListFragment fragment;
	
	NoticeViewHolder(final NoticeListFragment context){
		this.fragment = context;
	}
}
