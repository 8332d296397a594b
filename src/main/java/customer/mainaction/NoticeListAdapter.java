/*
 * Binds the fragment's parallel notice lists to list rows, one row per title. Row views are reused
 * through a NoticeViewHolder stored as each view's tag.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CommonFun;

//通知List的适配器
class NoticeListAdapter extends BaseAdapter
{
	final NoticeListFragment fragment;
	
	NoticeListAdapter(final NoticeListFragment context){
		this.fragment = context;
	}
	
	@Override
	public int getCount() {
		return fragment.titles.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are identified only by their position; no notice data is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder = null;
		
		if(convertView == null){
			// When addViewPosition is above zero, the row at exactly that position gets the
			// add-view layout and every other row gets the plain item layout. For example, with
			// addViewPosition 3 only row 3 differs. At zero every row uses the plain layout.
			if(fragment.addViewPosition>0){
				holder = new NoticeViewHolder(fragment);
				if(fragment.addViewPosition == position){
					convertView = fragment.inflater.inflate(R.layout.dish_message_notice_addview, parent, false);
					holder.titleView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_title_add);
					holder.timeView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_time_add);
					holder.contentView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_content_add);
				}else{
					convertView = fragment.inflater.inflate(R.layout.dish_message_notice_item, parent, false);
					holder.titleView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_title);
					holder.timeView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_time);
					holder.contentView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_content);
				}
			}else{
				convertView = fragment.inflater.inflate(R.layout.dish_message_notice_item, parent, false);
				holder = new NoticeViewHolder(fragment);
				holder.titleView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_title);
				holder.timeView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_time);
				holder.contentView = (TextView) convertView.findViewById(R.id.textView_dish_notice_item_content);
			}
			convertView.setTag(holder);
		} else {
			// A recycled view is reused with its stored holder, whichever layout it was inflated
			// from.
			holder = (NoticeViewHolder) convertView.getTag();

		}
		
		holder.titleView.setText(fragment.titles.get(position));
		// times holds Long values, which are unboxed here before CommonFun.setTime formats them.
		holder.timeView.setText(CommonFun.setTime((long)fragment.times.get(position)));
		// Content is written only for text notices. For other types the content view keeps
		// whatever text it already had.
		if(fragment.contentTypes.get(position).equals("text"))
			holder.contentView.setText(fragment.contents.get(position));

		return convertView;
	}

}
