/*
 * Toggles the like on a review. The clicked view's tag gives the row position, which looks up the
 * review's _id. likeList then selects resetLike for an already liked review or likeComment
 * otherwise.
 */
package chi.customer.homepage;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class LikeClickListener implements View.OnClickListener  //评论点赞控制
{
    final CateEvaluateAdapter adapter;

    LikeClickListener(CateEvaluateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            CateViewHolder holder = (CateViewHolder) v.getTag();
            JSONObject item = (JSONObject) adapter.activity.commentItems.get(holder.position);
            String reviewId = item.getString("_id");
            // A review id already in draftList makes the tap do nothing, so repeated taps send no
            // second request until the id is removed.
            int index = adapter.activity.draftList.indexOf(reviewId);
            if (index == -1) {
                adapter.activity.draftList.add(reviewId);
                if ((Boolean) adapter.activity.likeList.get(holder.position))
                    adapter.activity.resetLike(holder);
                else
                    adapter.activity.likeComment(holder);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
