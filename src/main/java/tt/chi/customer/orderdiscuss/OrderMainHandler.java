/*
 * Shows and hides the shared progress dialog by reference count, using tabIndex as the number of
 * pending show requests. Message 1 creates the dialog on the first request and counts later ones;
 * message 2 counts down and dismisses the dialog at zero. For example, two 1s then one 2 leave
 * tabIndex at 1 with the dialog still up, and a second 2 dismisses it. Other message codes are
 * ignored.
 */
package tt.chi.customer.orderdiscuss;

import android.os.Handler;
import android.os.Message;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class OrderMainHandler extends Handler {

    OrderMainHandler(OrderMainActivity activity) {
        super();
        this.activity = activity;
    }
    final OrderMainActivity activity;
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // 显示加载进度条
            if (activity.progressDialog == null) {
                activity.progressDialog = new SFProgrssDialog(activity, "");
                activity.progressDialog.show();
                activity.tabIndex = 1;
            } else {
                ++activity.tabIndex;
            }
            break;
        }
        case 2: {
            // 隐藏加载进度条
            if (activity.tabIndex > 0) {
                --activity.tabIndex;
            }
            if (activity.tabIndex <= 0) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = null;
                activity.tabIndex = 0;
            }
            break;
        }
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
