/*
 * Handles the server's reply to an add-favorite request. On success it raises the favorite count
 * by one, shows the starred icon and marks the dish as favorited.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class FavoriteAddHandler implements WebServiceConnect.HttpTaskHandler {
    final DishMainDetailActivity activity;

    FavoriteAddHandler(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int taskId) {
        // isFirstLoad is set back to true whether the request succeeds or fails, so it never stays
        // false once a reply or failure arrives.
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
                // 收藏添加成功
                activity.commentTotal = activity.commentTotal + 1;
                activity.collectionCountView.setText("" + activity.commentTotal);
                // This uses the same 200-pixel scroll rule as the detail load to choose between
                // the two starred icons.
                if (activity.detailScrollView.getScrollY() > 200) {
                    activity.collectIcon.setImageResource(R.drawable.xingxing_col);
                } else {
                    activity.collectIcon.setImageResource(R.drawable.xingxing_col_red);
                }
                // isFavorite is changed only on success, so a failed add leaves it unequal to
                // isLoaded only if an earlier toggle changed it.
                activity.isFavorite = true;
            } else {
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
