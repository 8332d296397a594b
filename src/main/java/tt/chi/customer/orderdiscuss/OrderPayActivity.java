/*
 * Payment chooser for the order named by the order_id and eatery_id extras. onCreate registers the
 * IWXAPI client and fetches the restaurant's features through PayStatusQueryHandler.
 * setupPayButtons wires the buttons and shows the WX button only when its flag is true. A tap
 * posts the chosen pay_type to /c/orders/<id>/pay, with PayResultHandler handling the reply, and
 * payWithWeixin turns a pay code into a PayReq. The activity finishes itself when it stops.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

public class OrderPayActivity extends Activity implements View.OnClickListener,DefineConstants{
    private Button weixinButton;

    private RelativeLayout payLayout;

    private Button alipayButton;

    private Button cashButton;

    String orderId,eateryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        payLayout = (RelativeLayout)findViewById(R.id.pay_linearLayout);
        // Alpha 220 of 255 makes the backdrop slightly translucent.
        payLayout.getBackground().setAlpha(220);
        // The intent must carry extras; getExtras() returns null otherwise, and the next line
        // would fail.
        Bundle bd=getIntent().getExtras();
        orderId = bd.getString("order_id");
        eateryId = bd.getString("eatery_id");
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        loadEateryFeatures();
    }

    SFProgrssDialog progressDialog = null;
    private void loadEateryFeatures() {
        if (progressDialog == null) {
            progressDialog = new SFProgrssDialog(this, "");
            progressDialog.show();
        }
        WebServiceConnectGet request = new WebServiceConnectGet(new PayStatusQueryHandler(this), this);
        try {
            request.execute("/c/mgr/eatery/" + eateryId + "/features");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pay_type codes used by onClick are 1 for the WX button and 3 for cash; the same type is
     * handed to PayResultHandler.
     */
    private void submitPayment(int payType) {
        JSONObject args = new JSONObject();
        try {
            args.put("pay_type", payType);
            WebServiceConnect request = new WebServiceConnect(new PayResultHandler(this,payType), this);
            request.execute("/c/orders/" + this.orderId + "/pay", args.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the returned signing fields into a PayReq unchanged, and any missing key aborts
     * before sendReq. extData attaches the order and restaurant ids to the request as JSON.
     */
    void payWithWeixin(JSONObject paycode) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        PayReq req = new PayReq();
        try {
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = paycode.getString("partnerid");
            req.prepayId = paycode.getString("prepayid");
            req.packageValue = paycode.getString("package");
            req.nonceStr = paycode.getString("noncestr");
            req.timeStamp = paycode.getString("timestamp");
            req.sign = paycode.getString("sign");
            JSONObject extData = new JSONObject();
            extData.put("order_id", this.orderId);
            extData.put("eatery_id", this.eateryId);
            req.extData = extData.toString();
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The buttons are looked up here, not in onCreate, so clicks are handled only after this runs.
     */
    void setupPayButtons(boolean isWeixinEnabled) {
        // 支付宝付款
        alipayButton = (Button) findViewById(R.id.btn_Alipay);
        alipayButton.setOnClickListener(this);
        weixinButton = (Button) findViewById(R.id.btn_weixinPay);

        if (isWeixinEnabled) {
            this.weixinButton.setVisibility(View.VISIBLE);
        } else {
            this.weixinButton.setVisibility(View.GONE);
        }
        this.weixinButton.setOnClickListener(this);
        //现金付款
        cashButton = (Button) findViewById(R.id.btn_pay_cash);
        cashButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_Alipay:
                break;
            case R.id.btn_weixinPay:
                this.submitPayment(1);
                break;
            case R.id.btn_pay_cash:
                this.submitPayment(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.finish();  //调用finish将销毁自己
    }
}
