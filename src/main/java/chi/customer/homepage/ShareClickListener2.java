/*
 * Shares one review row. It captures the whole row view as an image through
 * CommonFun.getScreenCacheForList and opens ChiShare with share type 3. The dish name, the image
 * path and a link go along as extras.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;

class ShareClickListener2 implements View.OnClickListener {   //分享响应
    final CateEvaluateAdapter adapter;

    ShareClickListener2(CateEvaluateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CateViewHolder holder = (CateViewHolder) v.getTag();
        View itemView = holder.itemView;//评论的整体视图
        ImageView dishImageView = holder.dishImageView;
        // No share happens unless the dish image view carries a tag.
        if (dishImageView.getTag() != null)
        {
            String path = CommonFun.getScreenCacheForList(adapter.activity, itemView);
            Intent intent = new Intent(adapter.activity, ChiShare.class);
            intent.putExtra("type", 3);
            try {
                JSONObject obj = (JSONObject) adapter.activity.commentItems.get(holder.position);
                String dishName = obj.getJSONObject("dish_info").getString("name");
                intent.putExtra("name", dishName);
                // comment_id is added only when the shown reviews belong to another user, meaning
                // targetUserId differs from ownUserId.
                if (!adapter.activity.targetUserId.equals(adapter.activity.ownUserId))
                    intent.putExtra("comment_id", obj.getLong("_id"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            //分享的图片信息
            intent.putExtra("path", path);
            // The same captured file serves as both the shown and the downloadable image.
            intent.putExtra("downloadImgPath", path);

            intent.putExtra("webPath", "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
            adapter.activity.startActivity(intent);
        }
    }
}
