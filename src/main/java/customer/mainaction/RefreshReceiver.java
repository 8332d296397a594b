package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 动态刷新receiver
class RefreshReceiver extends BroadcastReceiver {
    /**
     * Reloads the comments on every broadcast it receives.
     */
    final DishEvaluationDetailsActivity activity;

    RefreshReceiver(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered again on each logged-out tap, so it acts once per login.
        context.unregisterReceiver(this);
        // The intent's content is not read.
        activity.loadCommentsRetry();
    }
}
