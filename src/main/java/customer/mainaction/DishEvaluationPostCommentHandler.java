/*
 * Handles the server's reply to posting a comment or reply. On success it empties the reply lists
 * and resets the paging cursor so loadReplies fetches the first page again. It also bumps the
 * shown reply count, clears the input and toggles the soft keyboard. On a network failure the
 * whole screen is closed.
 */
package customer.mainaction;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class DishEvaluationPostCommentHandler implements WebServiceConnect.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationPostCommentHandler(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int errorCode) {
        activity.isFirstLoad = true;
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        activity.finish();
    }

    @Override
    public void taskSuccessful(String result) {
        activity.isFirstLoad = true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 0) {
                CommonFun.myToast(activity, "发送成功!", Toast.LENGTH_SHORT);
                // All five lists are cleared together so they stay aligned. The size check just
                // skips clearing when nothing was loaded.
                if (activity.commentList.size() != 0) {
                    activity.commentList.clear();
                    activity.replyList.clear();
                    activity.photoList.clear();
                    activity.likeList.clear();
                    activity.shareList.clear();
                }
                // Zero makes the comments handler treat the coming page as the first and attach
                // the adapter again.
                activity.nextReplyId = 0L;
                activity.loadReplies();
                // repliesTotal counts one more reply, so 3 becomes 4 in messageCountView.
                activity.repliesTotal++;
                activity.messageCountView.setText("" + activity.repliesTotal);
                activity.commentInput.getText().clear();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The lists were cleared above, so this hides repliesLabel unless loadReplies has
                // already filled them again.
                if (activity.commentList.size() == 0) {
                    activity.repliesLabel.setVisibility(View.GONE);
                }
            } else {
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
