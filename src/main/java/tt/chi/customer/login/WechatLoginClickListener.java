/*
 * Starts a WeChat login. If the WeChat app isn't installed it only shows a toast. Otherwise it
 * marks the flow as running, flags the application to use WeChat login, sets loginType 2 and sends
 * an auth request with scope snsapi_userinfo and state "eatery". This listener gets no callback
 * for the reply.
 */
package tt.chi.customer.login;

import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

class WechatLoginClickListener implements View.OnClickListener {
    final ThirdLogin login;

    WechatLoginClickListener(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        IWXAPI api = WXAPIFactory.createWXAPI(login, "YOUR_WECHAT_APP_ID");
        if (api != null && !api.isWXAppInstalled()) {
            CommonFun.myToast(login, login.getString(R.string.str_wechat_installatin_msg),
                    Toast.LENGTH_LONG);
        } else {
            // False while the third-party flow is running; the end paths set it back to true.
            CustomApplication.isNeedFinish = false;

            login.app.setUseWeixinLogin(true);

            login.loginType = 2;

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "eatery";
            api.sendReq(req);
        }
    }
}
