/*
 * Handles the server's reply to a remove-favorite request. On success it lowers the favorite count
 * by one, shows the empty star and marks the dish as not favorited.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class FavoriteRemoveHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishMainDetailActivity activity;

    FavoriteRemoveHandler(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int taskId) {
        // isFirstLoad is set back to true on both failure and success, just as in
        // FavoriteAddHandler.
        activity.isFirstLoad = true;
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    @Override
    public void taskSuccessful(String result) {
        activity.isFirstLoad = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // 取消收藏成功
                activity.commentTotal = activity.commentTotal - 1;
                activity.collectionCountView.setText("" + activity.commentTotal);
                // The empty star has a single version, so no scroll check is needed here, unlike
                // the starred icon.
                activity.collectIcon.setImageResource(R.drawable.xingxing);
                activity.isFavorite = false;
            } else {
                // Error replies to this request are read from result.message, not from the
                // top-level msg that the other handlers use.
                JSONObject error = jsonObject.getJSONObject("result");
                CommonFun.myToast(activity, error.getString("message"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
