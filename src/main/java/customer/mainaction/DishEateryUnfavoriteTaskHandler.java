/*
 * Handles the reply to removing the eatery from favorites. On code 0 it clears collected and shows
 * the empty star whatever the scroll position; otherwise it toasts the server's msg. needsRefresh
 * is set first on every outcome, including network failure.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEateryUnfavoriteTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    private final DishEateryActivity activity;

    DishEateryUnfavoriteTaskHandler(DishEateryActivity activity) {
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
                activity.collectIcon.setImageResource(R.drawable.xingxing);
                activity.collected = false;
            } else {
                CommonFun.myToast(activity, jsonObjectAll.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
