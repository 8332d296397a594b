/*
 * Handles taps on the dish detail screen's favorite control, guarded by the activity's shared
 * isFirstLoad flag so that only one tap is processed at a time. Logged-in users toggle the
 * favorite at once. Otherwise a re-login broadcast is sent, and a receiver is registered to act
 * once a login success broadcast arrives.
 */
package customer.mainaction;

import android.content.IntentFilter;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;

class CollectClickListener implements View.OnClickListener {
    final DishMainDetailActivity activity;

    CollectClickListener(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Repeat taps are ignored while the flag is false; on the logged-in path this listener
        // never sets it back to true.
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;

            // 判断是否登录
            if (((CustomApplication) activity.getApplication()).getIsLogin()) {
                // 收藏或取消收藏
                activity.toggleFavorite();
            } else {
                // No request goes out, so the gate opens again.
                activity.isFirstLoad = true;
                // 发送重新登录广播
                activity.sendReLoginBroadcast();
                // 创建一个广播接收器，只接收第三方登录成功后的广播事件
                IntentFilter filter = new IntentFilter();
                filter.addAction("tt.chi.customer.relogin.success");
                // The receiver is created once and kept on the activity, so each later logged-out
                // tap registers the same object again.
                if (activity.pendingTask == null) {
                    activity.pendingTask = new RefreshReceiver2(activity);
                }
                activity.registerReceiver(activity.pendingTask, filter);
            }

        }
    }
}
