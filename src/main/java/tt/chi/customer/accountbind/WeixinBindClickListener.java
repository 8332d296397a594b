/*
 * Starts a Weixin bind: it marks pendingAction 3, clears the application's useWeixinLogin flag and
 * sends an SDK auth request with scope snsapi_userinfo. The result arrives asynchronously, outside
 * this listener.
 */
package tt.chi.customer.accountbind;

import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tt.chi.customer.commonfunction.CustomApplication;

class WeixinBindClickListener implements View.OnClickListener {
    final MysetActivity activity;

    WeixinBindClickListener(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingAction = 3;
        ((CustomApplication) activity.getApplication()).setUseWeixinLogin(false);
        // Kept on the activity so UiUpdateHandler can unregister it on unbind.
        activity.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "eatery";
        activity.wxApi.sendReq(req);
    }
}
