/*
 * Applies the result of a like request on the evaluation screen. Success adds one to commentTotal,
 * shows it in likeCountView with the filled like icon and sets isLiked. Either outcome reopens the
 * isFirstLoad gate.
 */
package customer.mainaction;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class DishEvaluationLikeHandler implements WebServiceConnect.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationLikeHandler(DishEvaluationDetailsActivity activity) {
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
                // commentTotal holds the like count shown here, so 4 becomes 5 and the view reads
                // "5".
                activity.commentTotal++;
                activity.likeCountView.setText("" + activity.commentTotal);
                Drawable collectAfter = activity.getResources().getDrawable(R.drawable.main_icon_zan_b);
                // Bounds must be set before setCompoundDrawables, or the icon is not drawn.
                collectAfter.setBounds(0, 0, collectAfter.getMinimumWidth(), collectAfter.getMinimumHeight());
                activity.likeCountView.setCompoundDrawables(collectAfter, null, null, null);
                activity.isLiked = true;
            } else {
                // Nonzero codes show the server's msg and leave the count, icon and isLiked as
                // they were.
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
