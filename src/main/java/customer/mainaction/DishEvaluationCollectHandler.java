/*
 * Applies the server's answer to a collect request on the evaluation screen. Both callbacks set
 * isFirstLoad back to true, reopening the same gate DishEvaluationSendListener checks, whatever
 * the outcome.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class DishEvaluationCollectHandler implements WebServiceConnect.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationCollectHandler(DishEvaluationDetailsActivity activity) {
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
            // Only code 0 switches to the filled collect icon and sets isFavorite. Any other code
            // shows the server's msg and leaves the state as it was.
            if (jsonObject.getInt("code") == 0) {
                activity.collectButton.setImageResource(R.drawable.main_collect_l);
                activity.isFavorite = true;
            } else {
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // An unparseable reply changes nothing beyond the reopened gate.
            e.printStackTrace();
        }
    }
}
