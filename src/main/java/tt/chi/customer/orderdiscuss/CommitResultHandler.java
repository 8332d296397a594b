/*
 * Handles the server reply to submitting a dish comment. On code 0 with a data object and a taken
 * photo, it hands the photo and the new dish_comment_id to BitmapUpToServer and keeps the activity
 * open until the upload reports back. Otherwise, code 0 and code 7 both close with result code 1
 * and the dish position. Other codes and parse errors leave the screen open with a toast.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.BitmapUpToServer;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;

/**
 * 评论提交处理类
 */

class CommitResultHandler implements WebServiceConnect.HttpTaskHandler {
    final OrderCommitActivity activity;

    CommitResultHandler(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int code) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        activity.dismissProgress();
        // Unlike a server error, a network failure also closes the comment screen, without setting
        // a result.
        activity.finish();
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject ob = new JSONObject(result);
            // optInt returns 0 when code is missing, so a reply without a code field takes the
            // success path.
            int code = ob.optInt("code");
            if (code == 0) {
                JSONObject commentObj = ob.optJSONObject("data");
                if (commentObj != null) {
                    String commentId = commentObj.optString("dish_comment_id");
                    // SubmitClickListener fills takePhotoPath just before submitComment; null
                    // skips the upload.
                    if (activity.takePhotoPath != null) {
                        EatClassBackMsg ccb = new EatClassBackMsg();
                        ccb.h = activity.handler;
                        ccb.what = 1;
                        ccb.activity = activity;

                        // The progress dialog stays up here. It is dismissed when the upload
                        // reports back through ccb's handler with what 1.
                        new BitmapUpToServer(activity.takePhotoPath, commentId, 2, ccb);
                    } else {
                        activity.dismissProgress();
                        Intent intent = new Intent();
                        Bundle bl = new Bundle();
                        bl.putInt("position", activity.position);
                        intent.putExtras(bl);
                        activity.setResult(1, intent);
                        activity.finish();
                    }
                } else {
                    activity.dismissProgress();
                    Intent intent = new Intent();
                    Bundle bl = new Bundle();
                    bl.putInt("position", activity.position);
                    intent.putExtras(bl);
                    activity.setResult(1, intent);
                    activity.finish();
                }
            } else if (code == 7) {
                String msg = ob.getString("msg");
                CommonFun.myToast(activity, msg, Toast.LENGTH_LONG);
                activity.dismissProgress();
                Intent intent = new Intent();
                Bundle bl = new Bundle();
                bl.putInt("position", activity.position);
                intent.putExtras(bl);
                activity.setResult(1, intent);
                activity.finish();
            } else {
                activity.dismissProgress();
                String msg = ob.getString("msg");
                CommonFun.myToast(activity, msg, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // Also reached when msg is missing, since getString throws in that case.
            e.printStackTrace();
            activity.dismissProgress();
            CommonFun.myToast(activity, "提交失败，请稍后重试！", Toast.LENGTH_LONG);
        }
    }
}
