/*
 * Shares the evaluation once commentVersion is set, or broadcasts a reLogin request when the user
 * is logged out. Sharing captures shareLayout into a cached image and starts ChiShare with type 3
 * and the dishName. It passes that image path as both the shown and the download image, and
 * sometimes adds the comment id.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class DishEvaluationShareListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationShareListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps before commentVersion is set do nothing.
        if (activity.commentVersion != null) {
            if (((CustomApplication) activity.getApplication()).getIsLogin()) {
                String shareCacheImgPath = CommonFun.getScreenCacheForList(activity, activity.shareLayout);
                Intent chiShareIntent = new Intent(activity, ChiShare.class);
                chiShareIntent.putExtra("type", 3);
                chiShareIntent.putExtra("name", activity.dishName);
                try {
                    // comment_id is added only when eateryId differs from the logged-in user's
                    // user._id. commentId is parsed with Long.valueOf, so "42" is sent as 42L.
                    if (!activity.eateryId.equals(((CustomApplication) activity.getApplication()).getUserJson().getJSONObject("user").getString("_id"))) {
                        chiShareIntent.putExtra("comment_id", Long.valueOf(activity.commentId));
                    }
                } catch (JSONException e) {
                    // If the user JSON lacks these keys, the share still starts, just without
                    // comment_id.
                    e.printStackTrace();
                }
                chiShareIntent.putExtra("path", shareCacheImgPath);
                chiShareIntent.putExtra("downloadImgPath", shareCacheImgPath);
                chiShareIntent.putExtra("webPath", "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
                activity.startActivity(chiShareIntent);
            } else {
                Intent modelIntent = new Intent();
                modelIntent.putExtra("module", "reLogin");
                modelIntent.putExtra("send", "order");
                modelIntent.setAction("tt.chi.customer.moduleComplete");
                activity.sendBroadcast(modelIntent);
            }
        }
    }
}
