/*
 * Starts the Weibo-unbind flow when no other bind action is in progress. It refuses when
 * resultCode shows one binding or fewer; otherwise it sets pendingAction 2 and opens
 * DeleteShareActivity with request code 1.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class WeiboUnbindClickListener implements View.OnClickListener {
    final MysetActivity activity;

    WeiboUnbindClickListener(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A false cancelled means another action is still running, so the click is ignored.
        if (!activity.cancelled) {
            return;
        }
        activity.cancelled = false;
        // A count of 1 means Weibo is the last binding; the gate is reopened after the toast.
        if (activity.resultCode <= 1) {
            CommonFun.myToast(activity, activity.getString(R.string.str_delete_toast), Toast.LENGTH_LONG);
            activity.cancelled = true;
        } else {
            activity.pendingAction = 2;
            //跳转删去分享
            Intent intent = new Intent(activity, DeleteShareActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }
}
