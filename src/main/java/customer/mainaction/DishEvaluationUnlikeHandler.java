/*
 * Applies the result of an unlike request on the evaluation screen. Success lowers commentTotal by
 * one, restores the outline like icon and clears isLiked. Either outcome reopens the isFirstLoad
 * gate.
 */
package customer.mainaction;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class DishEvaluationUnlikeHandler implements WebServiceConnect.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationUnlikeHandler(DishEvaluationDetailsActivity activity) {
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
                activity.commentTotal--;
                // At zero or below the view shows the word "赞" instead of a number: 1 drops to 0
                // and shows "赞", while 3 drops to 2 and shows "2".
                if (activity.commentTotal <= 0) {
                    activity.likeCountView.setText("赞");
                } else {
                    activity.likeCountView.setText("" + activity.commentTotal);
                }
                Drawable collectAfter = activity.getResources().getDrawable(R.drawable.main_icon_zan);
                // Bounds are needed before setCompoundDrawables, or the icon is not drawn.
                collectAfter.setBounds(0, 0, collectAfter.getMinimumWidth(), collectAfter.getMinimumHeight());
                activity.likeCountView.setCompoundDrawables(collectAfter, null, null, null);
                activity.isLiked = false;
            } else {
                // Other codes show msg and leave the count, icon and isLiked unchanged.
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
