/*
 * Routes three broadcast actions into MysetActivity. A "MySetIssue" action re-reads the bind
 * state. A Weixin result passes its provider, token, uid, timing and nickname extras to
 * bindAccount. A phone-number result starts a mobile bind and shows a progress dialog until a task
 * handler closes it.
 */
package tt.chi.customer.accountbind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class BindBroadcastReceiver extends BroadcastReceiver {
    final MysetActivity activity;

    BindBroadcastReceiver(MysetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is dereferenced directly, so every intent delivered here must carry one.
        String action = intent.getAction();

        if (action.equals("MySetIssue")) {
            activity.refreshBindState();
        } else if (action.equals("weixinBindChiU")) {
            //处理接收微信登录结果广播
            String nickname;
            nickname = intent.getStringExtra("nickname");
            intent.getStringExtra("url");

            String provider = intent.getStringExtra("provider");

            String token = intent.getStringExtra("token");
            intent.getStringExtra("refreshTo");
            String uid = intent.getStringExtra("uid");

            // Both values fall back to the current time in milliseconds when the sender leaves the
            // extra out.
            long createTokenTime = intent.getLongExtra("createTokenTime", System.currentTimeMillis()),
                    expiresIn = intent.getLongExtra("expiresIn", System.currentTimeMillis());
            String oauthVersion = intent.getStringExtra("oauthVersion");

            //bind
            activity.bindAccount(provider, token, uid, createTokenTime, expiresIn, oauthVersion, nickname);
        } else if (action.equals("phoneBindChiFanFan")) {
            // The number goes into qqUid because BindTaskHandler reads that field as the phone
            // number when a mobile bind succeeds.
            activity.qqUid = intent.getStringExtra("phoneNum");
            activity.bindMobile(activity.qqUid);
            //显示正在绑定
            activity.progressDialog = new SFProgrssDialog(activity, "");
            activity.progressDialog.show();
            activity.progressDialog.setCancelable(true);
        }
    }
}
