/*
 * Invite screen showing the user's invite code, a QR image and an embedded ShareFragment. The
 * "type" extra picks the variant. "user" gives share type 6, the user QR drawable and the
 * invite-user title, and any other value gives type 7 and the eatery QR drawable. Activity results
 * and new intents are forwarded to the fragment, and Weibo share responses are reported as toasts.
 */
package tt.chi.customer.jifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.ShareFragment;
import customer.mainaction.R;

public class InviteCanguanActivity extends Activity implements IWeiboHandler.Response {

    private String type;
    TextView inviteCodeView;
    private CustomApplication app;
    private ImageView qrImageView;
    private Bitmap qrBitmap = null;
    /**
     * Stays null until onCreate adds it, which is why both forwarding methods check it first.
     */
    private ShareFragment shareFragment = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareFragment != null)
            shareFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_canguan);

        // The invite code comes from the "user" object inside the application's cached user JSON.
        JSONObject userProfile = ((CustomApplication) getApplication()).getUserJson().optJSONObject("user");
        String inviteCode = userProfile.optString("invite_code");

        type = getIntent().getStringExtra("type");

        Bundle paramBundle = new Bundle();
        // param3 is whatever CommonFun.getQb returns for the chosen QR drawable and its cache file
        // name, and param4 is the download link handed to the fragment.
        paramBundle.putString("param2", "");
        if (type.equals("user")) {
            paramBundle.putInt("type", 6);
            paramBundle.putString("param3", CommonFun.getQb(this, R.drawable.erweima_user_300, "userqb.jpg"));
            paramBundle.putString("param4", "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
            shareFragment = ShareFragment.newInstance(paramBundle);
        } else {
            paramBundle.putInt("type", 7);
            paramBundle.putString("param3", CommonFun.getQb(this, R.drawable.erweima_canguan_300, "canguanqb.jpg"));
            paramBundle.putString("param4", "http://a.app.qq.com/o/simple.jsp?pkgname=com.molecularmob.eatery");
            shareFragment = ShareFragment.newInstance(paramBundle);
        }
        // The fragment is placed into sharecontainer. It must be created above before this
        // transaction runs.
        getFragmentManager().beginTransaction().add(R.id.sharecontainer, shareFragment).commit();

        app = (CustomApplication) getApplication();
        app.setIsGetJifen(false);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_title);
        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            layout.setBackground(app.getDrawableMainTileBackGround());
        else
            layout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
        ImageView imageView = (ImageView) findViewById(R.id.imageview_bak);
        imageView.setOnClickListener(new InviteCloseListener(this));
        inviteCodeView = (TextView) findViewById(R.id.invite_code);
        inviteCodeView.setText(inviteCode);
        // Tapping the code runs CopyInviteCodeListener, which gets this activity and can reach
        // inviteCodeView.
        inviteCodeView.setOnClickListener(new CopyInviteCodeListener(this));
        TextView tv = (TextView) findViewById(R.id.title);
        qrImageView = (ImageView) findViewById(R.id.qb_android_image);

        // Only the user variant changes the title; the other branch keeps the layout's text.
        if (type.equals("user")) {
            tv.setText(getString(R.string.invite_user));
            // The decoded bitmap is kept in a field so onDestroy can recycle it.
            qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.erweima_user_300);
            qrImageView.setImageBitmap(qrBitmap);
        } else {
            qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.erweima_canguan_300);
            qrImageView.setImageBitmap(qrBitmap);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling is skipped for an already recycled bitmap, and the field is cleared either
        // way.
        if (qrBitmap != null && !qrBitmap.isRecycled())
            qrBitmap.recycle();
        qrBitmap = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results that return as a new intent are handed to the fragment.
        if (shareFragment != null)
            shareFragment.handleResponse(intent);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only success, cancel and failure get a toast, and only failure appends errMsg. Any other
        // code is ignored.
        switch (baseResponse.errCode) {
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_OK:
                CommonFun.myToast(this, getString(R.string.str_share_success), Toast.LENGTH_LONG);
                break;

            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_CANCEL:
                CommonFun.myToast(this, getString(R.string.str_share_cancel), Toast.LENGTH_LONG);
                break;

            case WBConstants.ErrorCode.ERR_FAIL:
                CommonFun.myToast(this, getString(R.string.str_share_fail) + "Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG);
                break;
        }
    }
}
