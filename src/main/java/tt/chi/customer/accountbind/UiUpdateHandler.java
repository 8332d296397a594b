/*
 * Applies bind-state changes to MysetActivity's views; the task handlers post here instead of
 * touching views themselves. Codes 1–4 undo a Weibo, Weixin, QQ or phone binding. Codes 5–8 show
 * the bound button with a success toast, 9 and 10 report the version check, and 11 redraws from
 * stored state.
 */
package tt.chi.customer.accountbind;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class UiUpdateHandler extends Handler {
    final MysetActivity activity;

    UiUpdateHandler(MysetActivity activity) {
        // The no-argument Handler binds to the looper of the constructing thread, so it must be
        // built on the main thread for view updates to be legal.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Each provider has a bind button and a bound button; the unbind and bind cases swap
            // them so only one is visible. Only the unbind cases write the app flag, because
            // BindTaskHandler sets it before posting 5–8.
            case 1:
                //Weibo解绑
                activity.logoutWeibo();

                activity.weiboBindButton.setVisibility(View.VISIBLE);
                activity.weiboBindedButton.setVisibility(View.INVISIBLE);
                activity.app.setWeiboBind(false);
                break;
            case 2:
                //Weixin解绑
                if (activity.wxApi != null)
                    activity.wxApi.unregisterApp();
                activity.weixinBindButton.setVisibility(View.VISIBLE);
                activity.weixinBindedButton.setVisibility(View.INVISIBLE);
                activity.app.setWeixinBind(false);
                break;
            case 3:
                //QQ解绑
                activity.qqBindButton.setVisibility(View.VISIBLE);
                activity.qqBindedButton.setVisibility(View.INVISIBLE);
                activity.app.setQqBind(false);
                // Also ends any QQ session left open.
                if (activity.tencent != null && activity.tencent.isSessionValid()) {
                    activity.tencent.logout(activity);
                }
                break;
            case 4:
                //Phone解绑
                activity.phoneBindButton.setVisibility(View.VISIBLE);
                activity.phoneBindedButton.setVisibility(View.INVISIBLE);
                activity.app.setPhoneBind(false);
                break;
            case 5:
                //Weibo绑定结果更新
                activity.weiboBindedButton.setVisibility(View.VISIBLE);
                activity.weiboBindButton.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "微博绑定成功", Toast.LENGTH_LONG).show();
                break;
            case 6:
                //Weixin绑定结果更新
                activity.weixinBindedButton.setVisibility(View.VISIBLE);
                activity.weixinBindButton.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "微信绑定成功", Toast.LENGTH_LONG).show();
                break;
            case 7:
                //QQ绑定结果更新
                activity.qqBindedButton.setVisibility(View.VISIBLE);
                activity.qqBindButton.setVisibility(View.INVISIBLE);

                Toast.makeText(activity, "QQ绑定成功", Toast.LENGTH_LONG).show();
                break;
            case 8:
                //手机绑定结果更新
                activity.phoneBindedButton.setVisibility(View.VISIBLE);
                activity.phoneBindButton.setVisibility(View.INVISIBLE);

                Toast.makeText(activity, "手机绑定成功", Toast.LENGTH_LONG).show();
                break;
            case 9:
                //检测到新版本
                activity.updateTextView.setText("有新版本");
                activity.flagImage.setVisibility(View.VISIBLE);
                break;
            case 10:
                //当前版本是最新版本
                activity.updateTextView.setText("已是最新版");
                activity.flagImage.setVisibility(View.INVISIBLE);
                break;
            case 11:
                // Posted by BindListTaskHandler after it has loaded the bound-account list.
                activity.refreshBindState();
                break;
        }
    }
}
