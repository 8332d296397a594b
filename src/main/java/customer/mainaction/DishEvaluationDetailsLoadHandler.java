/*
 * Fills the evaluation screen's live state from the details response: the distance text, and
 * whether the dish is favorited and the comment liked. Those two flags set both the fields that
 * later like and collect taps read and the icons shown for them.
 */
package customer.mainaction;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEvaluationDetailsLoadHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationDetailsLoadHandler(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int errorCode) {
        // On failure only a toast appears, and the flags and icons keep their earlier values.
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                // geo_near_distance is cut to an int before formatting, so 1234.9 becomes 1234.
                activity.locationDistanceView.setText(CommonFun.setDistance((int) jsonObject.getDouble("geo_near_distance")));
                // jsonObject is reassigned step by step, first to data and now to data.rels.
                jsonObject = jsonObject.getJSONObject("rels");
                activity.isFavorite = jsonObject.getBoolean("dish_faved");
                activity.isLiked = jsonObject.getBoolean("comment_liked");
                if (activity.isLiked) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.main_icon_zan_b);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    activity.likeCountView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.main_icon_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    activity.likeCountView.setCompoundDrawables(drawable, null, null, null);
                }
                if (activity.isFavorite) {
                    activity.collectButton.setImageResource(R.drawable.main_collect_l);
                } else {
                    activity.collectButton.setImageResource(R.drawable.main_collect_b);
                }
            } else {
                // Errors here are read from the "message" key, where the other handlers in this
                // package read "msg".
                CommonFun.myToast(activity, jsonObject.getString("message"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
