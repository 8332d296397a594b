/*
 * Opens DeleteContentActivity to confirm removing a saved dish, passing the row position from the
 * delete icon's Integer tag and the prompt text; the answer returns to the collection activity
 * under request code 1.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CateCollectionAdapter adapter;

    DeleteClickListener(CateCollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		Intent intent = new Intent(adapter.activity,
				DeleteContentActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("delete", "删除您收藏的美食吗？");
		adapter.activity.startActivityForResult(intent, 1);
	}
}
