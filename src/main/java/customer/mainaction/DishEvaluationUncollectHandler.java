/*
 * Applies the result of an uncollect request on the evaluation screen, the counterpart of
 * DishEvaluationCollectHandler. Both callbacks reopen the isFirstLoad gate, and only code 0
 * switches to the outline collect icon and clears isFavorite.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEvaluationUncollectHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationUncollectHandler(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int errorCode) {
        activity.isFirstLoad = true;
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    @Override
    public void taskSuccessful(String result) {
        activity.isFirstLoad = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 0) {
                activity.collectButton.setImageResource(R.drawable.main_collect_b);
                activity.isFavorite = false;
            }else {
                // Any other code shows the server's msg and keeps isFavorite as it was.
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // An unparseable reply leaves the icon and the flag unchanged.
            e.printStackTrace();
        }
    }
}
