/*
 * Broadcasts action "tt.chi.customer.moduleComplete" with module "reLogin" and issue "MySetIssue"
 * extras to whatever receiver listens for it. No logout happens in this listener.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 重新登录按钮单击事件，发送模块完成广播
 */
class ReLoginClickListener implements View.OnClickListener {
    final MysetActivity activity;

    ReLoginClickListener(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("module", "reLogin");
        bundle.putString("issue", "MySetIssue");
        intent.putExtras(bundle);
        intent.setAction("tt.chi.customer.moduleComplete");
        activity.sendBroadcast(intent);
    }
}
