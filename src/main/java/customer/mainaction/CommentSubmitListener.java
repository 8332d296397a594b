/*
 * Submits a reply on the evaluation detail screen. The shared isFirstLoad flag blocks duplicate
 * taps, and empty input is rejected with a toast. Logged-in users send the reply at once.
 * Logged-out users trigger a re-login broadcast and a receiver that sends the reply when login
 * succeeds.
 */
package customer.mainaction;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class CommentSubmitListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;

    CommentSubmitListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;

            if (activity.commentInput.getText().toString().isEmpty() || activity.commentInput.getText() == null) {
                CommonFun.myToast(activity, "评论不能为空！", Toast.LENGTH_SHORT);
                // Reopens the gate so the user can tap again after typing text.
                activity.isFirstLoad = true;
                return;
            }

            // 判断是否登录
            if (((CustomApplication) activity.getApplication()).getIsLogin()) {
                // 提交评论
                activity.sendReply();
            } else {
                // 发送重新登录广播
                Intent broadcastIntent = new Intent();
                // Carries the same module, send and action values as the re-login broadcast in
                // ShareClickListener.
                broadcastIntent.putExtra("module", "reLogin");
                broadcastIntent.putExtra("send", "order");
                broadcastIntent.setAction("tt.chi.customer.moduleComplete");
                activity.sendBroadcast(broadcastIntent);

                IntentFilter filter = new IntentFilter();
                filter.addAction("tt.chi.customer.relogin.success");
                // One receiver instance is kept on the activity; because ReLoginReceiver
                // unregisters itself on delivery, it can be registered again on a later tap.
                if (activity.pendingTask == null) {
                    activity.pendingTask = new ReLoginReceiver(activity);
                }
                activity.registerReceiver(activity.pendingTask, filter);
            }

        }
    }
}
