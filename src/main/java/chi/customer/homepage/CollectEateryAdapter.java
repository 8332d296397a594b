/*
 * Binds each favourite eatery to a recycled row: the name and image come from the item's
 * eatery_info object, click tags go to the activity, and a delete icon follows the activity's edit
 * flag. The activity owns the list, the edit flag and the image loading, and the adapter only
 * reads them. After changing any of these, the activity must call notifyDataSetChanged for the
 * rows to follow. Deleting goes through a confirmation activity started for a result with request
 * code 1.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;

/**
 * Rows of the eatery favourites, read from activity.eateryList. The delete control shows only in
 * edit mode (pendingIndex 1) and asks for confirmation before the activity removes the row.
 */
class CollectEateryAdapter extends BaseAdapter implements View.OnClickListener {
    final CollectEateryActivity activity;
    CollectEateryAdapter(CollectEateryActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // The count reads eateryList directly, so removing an item and notifying the adapter
        // shrinks the list at once.
        return activity.eateryList.size();
    }

    /**
     * Returns the position itself, not the row's JSON object.
     */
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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.collect_eatery_listview_content, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imagview_collectEatery);
        TextView nameView = (TextView) convertView.findViewById(R.id.textView_collect_eatery);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.collectEatery_delete_imageView);
        // A fresh tag is made on every bind, so a recycled row never keeps the position of the
        // item it showed before.
        CollectEateryItemTag tag = new CollectEateryItemTag(activity);
        tag.position = position;
        imageView.setTag(tag);
        nameView.setTag(tag);
        imageView.setOnClickListener(activity);
        nameView.setOnClickListener(activity);
        // Clears the picture a recycled row showed before this item's image is set or requested.
        imageView.setImageResource(R.drawable.black_image);
        // A malformed item is only logged; the row keeps the placeholder image and whatever text
        // was set before the failure.
        try {
            JSONObject eateryInfo = ((JSONObject) activity.eateryList.get(position)).getJSONObject("eatery_info");
            nameView.setText(eateryInfo.optString("name"));
            String version = eateryInfo.optString("image_ver");
            // An image_ver of "0" is treated as no uploaded image, so the app-wide default bitmap
            // is shown and no download starts.
            if (version.equals("0")) {
                imageView.setImageBitmap(((CustomApplication) activity.getApplication()).getEatery_default_image());
            } else {
                activity.loadImage(imageView, eateryInfo.getString("_id"), version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Read on every bind, which is why the edit listeners redraw the list right after changing
        // pendingIndex.
        deleteView.setVisibility(activity.pendingIndex == 1 ? View.VISIBLE : View.GONE);
        // The delete icon's tag is the plain Integer position, which onClick unboxes into the
        // intent extra.
        deleteView.setTag(position);
        deleteView.setOnClickListener(this);
        return convertView;
    }

    /**
     * The delete control: asks for confirmation; the activity removes the row on RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        // The row index travels as the "position" extra, together with the prompt text the
        // confirmation screen shows.
        Intent intent = new Intent(activity, DeleteContentActivity.class);
        intent.putExtra("position", (Integer) v.getTag());
        intent.putExtra("delete", "删除您收藏的餐馆吗？");
        activity.startActivityForResult(intent, 1);
    }
}
