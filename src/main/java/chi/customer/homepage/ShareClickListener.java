/*
 * Shares a saved dish from the collection list. It captures the tapped row as an image with
 * CommonFun.getScreenCacheForList and starts ChiShare with type 1, the dish name, the image path
 * and a fixed web address.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;

class ShareClickListener implements View.OnClickListener {
    final CateCollectionAdapter adapter;

    ShareClickListener(CateCollectionAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onClick(View v) {
		ItemTag tag = (ItemTag) v.getTag();
		View view = tag.itemView;
		// Nothing happens unless the photo view carries a tag; the adapter sets one on every bind.
		if (tag.imageView.getTag() != null) {
			String path = CommonFun.getScreenCacheForList(adapter.activity, view);
			Intent intent = new Intent(adapter.activity, ChiShare.class);
			intent.putExtra("type", 1);
			try {
				intent.putExtra(
						"name",
						((JSONObject) adapter.activity.collectList.get(tag.position))
								.getJSONObject("dish_info").getString(
										"name"));
			} catch (JSONException e) {
				// If the name lookup fails, the share still starts, just without a name extra.
				e.printStackTrace();
			}
			intent.putExtra("path", path);
			intent.putExtra("downloadImgPath", path);
			intent.putExtra("webPath",
					"http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
			adapter.activity.startActivity(intent);
		}
	}
}
