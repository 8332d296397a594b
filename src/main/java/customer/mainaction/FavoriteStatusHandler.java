/*
 * Handles the reply to a favorite-status request. It sets isFavorite from the server, picks the
 * matching star icon, and records that state in isLoaded. BackResultClickListener later compares
 * against isLoaded. Failures only show a toast; this handler does not touch the progress dialog or
 * the favorite count.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class FavoriteStatusHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishMainDetailActivity activity;

    FavoriteStatusHandler(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int taskId) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // 訪問成功
                JSONObject data = jsonObject.getJSONObject("data");
                // A missing or null is_faved counts as not favorited, the same rule
                // DishDetailTaskHandler uses.
                if (data.isNull("is_faved")) {
                    activity.isFavorite = false;
                    activity.collectIcon.setImageResource(R.drawable.xingxing);
                } else {
                    // 是否已收藏
                    activity.isFavorite = data.getBoolean("is_faved");
                    if (activity.isFavorite) {
                        // The starred icon version depends on scroll position: past 200 pixels it
                        // uses xingxing_col, otherwise xingxing_col_red.
                        if (activity.detailScrollView.getScrollY() > 200) {
                            activity.collectIcon.setImageResource(R.drawable.xingxing_col);
                        } else {
                            activity.collectIcon.setImageResource(R.drawable.xingxing_col_red);
                        }
                    } else {
                        activity.collectIcon.setImageResource(R.drawable.xingxing);
                    }
                }
                // Resetting the baseline here means a favorite change made before this reply is
                // not reported back when the user leaves.
                activity.isLoaded = activity.isFavorite;
            } else {
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
