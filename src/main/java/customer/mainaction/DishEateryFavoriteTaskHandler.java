/*
 * Handles the reply to a request that marks the eatery as a favorite. On code 0 it sets collected
 * and swaps in the filled star that suits the scroll position; otherwise it toasts the server's
 * msg. needsRefresh is set first on every outcome, including network failure and parse errors.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class DishEateryFavoriteTaskHandler implements WebServiceConnect.HttpTaskHandler {
    private final DishEateryActivity activity;

    DishEateryFavoriteTaskHandler(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int why) {
        activity.needsRefresh = true;
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    @Override
    public void taskSuccessful(String ret) {
        activity.needsRefresh = true;
        try {
            JSONObject jsonObjectAll = new JSONObject(ret);
            if (jsonObjectAll.getInt("code") == 0) {
                // This uses the same star variant the detail handler picks: xingxing_col beyond
                // 200 pixels of scroll, xingxing_col_red otherwise.
                if (activity.scrollView.getScrollY() > 200) {
                    activity.collectIcon.setImageResource(R.drawable.xingxing_col);
                } else {
                    activity.collectIcon.setImageResource(R.drawable.xingxing_col_red);
                }
                activity.collected = true;
            } else {
                CommonFun.myToast(activity, jsonObjectAll.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
