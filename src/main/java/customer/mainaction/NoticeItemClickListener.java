/*
 * Opens the text detail screen for a tapped notice and passes it the notice's time and content.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//通知List的点击响应
class NoticeItemClickListener implements AdapterView.OnItemClickListener{
	final NoticeListFragment fragment;
	
	NoticeItemClickListener(final NoticeListFragment context){
		this.fragment = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions run one ahead of the list indexes, so position 1 reads element 0.
		// Nothing happens while the lists are empty or when the notice's content type is not
		// "text".
		if(fragment.titles.size() > 0 && fragment.contentTypes.get(position-1).equals("text")){

			Intent intent = new Intent(fragment.getActivity(), DishMessage_Text.class);
			intent.putExtra("time", fragment.times.get(position-1));
			intent.putExtra("content", fragment.contents.get(position-1));
			fragment.startActivity(intent);
		}
		
	}
}
