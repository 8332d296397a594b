/*
 * Closes MysetActivity's progress dialog when a "weixinLoginChiU" broadcast reports failure. A
 * successful result leaves the dialog for the bind flow to close.
 */
package tt.chi.customer.accountbind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeixinLoginFailReceiver extends BroadcastReceiver {
    final MysetActivity activity;

    WeixinLoginFailReceiver(MysetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("weixinLoginChiU")) {
            //微信登录失败时关闭进度框
            boolean success = intent.getBooleanExtra("success", false);
            if (!success && activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }
}
