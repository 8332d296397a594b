/*
 * Per-row state shared by a collection row's photo, name and share views; position is rewritten on
 * every bind so clicks reach the current item.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.ImageView;

class ItemTag {
    final CateCollectionActivity activity;

    ItemTag(CateCollectionActivity activity) {
        this.activity = activity;
    }

	public int position;
	View itemView;
	public ImageView imageView;
	public String imagePath;
}
