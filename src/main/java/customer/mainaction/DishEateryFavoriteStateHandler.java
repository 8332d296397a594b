/*
 * Applies the server's answer on whether the user has favorited the eatery. A true is_faved sets
 * collected and shows the filled star variant for the current scroll position, while a null or
 * false one clears collected. Network failures and non-zero codes only show a toast, and here the
 * error text comes from the message field.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEateryFavoriteStateHandler implements WebServiceConnectGet.HttpTaskHandler {
    private final DishEateryActivity activity;

    DishEateryFavoriteStateHandler(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int why) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
    }

    @Override
    public void taskSuccessful(String ret) {
        try {
            JSONObject jsonObjectAll = new JSONObject(ret);
            if (jsonObjectAll.getInt("code") == 0) {
                JSONObject jsonObjectSon = jsonObjectAll.getJSONObject("data");
                // When is_faved is null or false, only collected changes; the star icon is left as
                // it was.
                if (jsonObjectSon.isNull("is_faved")) {
                    activity.collected = false;
                } else {
                    activity.collected = jsonObjectSon.getBoolean("is_faved");
                    if (activity.collected) {
                        // Beyond 200 pixels of scroll the xingxing_col variant is used, otherwise
                        // xingxing_col_red, matching the detail handler.
                        if (activity.scrollView.getScrollY() > 200) {
                            activity.collectIcon.setImageResource(R.drawable.xingxing_col);
                        } else {
                            activity.collectIcon.setImageResource(R.drawable.xingxing_col_red);
                        }
                    }
                }
            } else {
                CommonFun.myToast(activity, jsonObjectAll.getString("message"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
