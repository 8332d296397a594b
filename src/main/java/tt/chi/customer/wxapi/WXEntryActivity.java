/*
 * Receives WeChat's callback intent, passes it to the WeChat SDK, and turns the answer into a
 * broadcast inside the app. onCreate hands the intent to IWXAPI.handleIntent, which calls onReq or
 * onResp back on this activity. An intent it can't handle closes the screen at once. A successful
 * sign-in response starts WeixinTokenTask with the code. That task later calls sendResult, so the
 * activity stays open until the network round trip ends.
 */
package tt.chi.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tt.chi.customer.commonfunction.CustomApplication;

/**
 * The screen WeChat answers into. A granted sign-in code is exchanged for the token and the
 * user's profile (WeixinTokenTask), which go out as weixinLoginChiU when the app is logging in
 * (ThirdLogin) or as weixinBindChiU when it is binding (settings). A refused or failed sign-in
 * sends weixinLoginChiU with success false.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    CustomApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CustomApplication) getApplication();
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response goes out as a failure, whether it is a cancelled or denied sign-in or
        // a response that is not a SendAuth answer.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            new WeixinTokenTask(this).execute(((SendAuth.Resp) resp).code);
        } else {
            sendResult(null);
        }
    }

    /**
     * Sends the user's token and profile (null: the sign-in failed) and closes.
     */
    final void sendResult(Bundle extras) {
        Intent intent = new Intent();
        if (extras == null) {
            intent.setAction("weixinLoginChiU");
            intent.putExtra("success", false);
        } else {
            intent.setAction(app.isUseWeixinLogin() ? "weixinLoginChiU" : "weixinBindChiU");
            intent.putExtras(extras);
            intent.putExtra("success", true);
        }
        // Restricting the broadcast to this app's package keeps the token and profile extras from
        // reaching receivers in other apps.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
