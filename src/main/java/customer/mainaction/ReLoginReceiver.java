package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 重新登录后动作
class ReLoginReceiver extends BroadcastReceiver {
    /**
     * Submits the pending comment once login succeeds.
     */
    final DishEvaluationDetailsActivity activity;

    ReLoginReceiver(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * The intent's content is not read; any received broadcast sends the reply.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered again on each logged-out tap, so it acts once per login.
        context.unregisterReceiver(this);
        // 接收到广播，提交评论
        activity.sendReply();
    }
}
