/*
 * Screen for earning points. An invite-code entry area is shown only while the cached user JSON
 * has no "referer" object. The two buttons open the invite-user and invite-eatery flows.
 * submitReferer sends refererId to the server with SetInviteCodeHandler receiving the reply.
 * loadUserProfile fetches the profile for UserInfoRefreshHandler. On back, the "changed" flag sets
 * result code 1 or 0.
 */
package tt.chi.customer.jifen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

public class JifenGetActivity extends Activity implements DefineConstants {

    CustomApplication app;
    /**
     * Created only when null, so a repeated submit while it is set shows no second dialog.
     */
    SFProgrssDialog progressDialog = null;
    /**
     * Must hold the code before submitReferer, because it is formatted into the request path.
     */
    String refererId;
    LinearLayout inviteCodeLayout = null;
    /**
     * Read on back to pick the result code: 1 if true, 0 otherwise.
     */
    boolean changed = false;

    final void loadUserProfile() {
        // GET request for the profile; UserInfoRefreshHandler handles the response.
        WebServiceConnectGet userInfoBack = new WebServiceConnectGet(new UserInfoRefreshHandler(this), this);
        String strServer = "/c/user/profile";
        userInfoBack.execute(new String[]{strServer});
    }

    public void submitReferer() {
        if (progressDialog == null) {
            progressDialog = new SFProgrssDialog(this, "");
            progressDialog.show();
        }

        // The request carries an empty JSON object as body, so the code travels only in the path.
        // For example, code "abc" gives "/bc/user/referer/abc".
        WebServiceConnect deleteCollectServer = new WebServiceConnect(new
                SetInviteCodeHandler(this), true, this
        );
        JSONObject req = new JSONObject();
        String path = String.format("/bc/user/referer/%s", refererId);
        deleteCollectServer.execute(new String[]{path, req.toString()});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_get_activity);
        app = (CustomApplication) getApplication();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            layout.setBackground(app.getDrawableMainTileBackGround());
        else
            layout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
        ImageView imageView = (ImageView) findViewById(R.id.imageview_bak);
        imageView.setOnClickListener(new SubmitResultListener(this));
        TextView getPointView = (TextView) findViewById(R.id.getPoint);
        getPointView.setOnClickListener(new InviteCodeSubmitListener(this));
        inviteCodeLayout = (LinearLayout) findViewById(R.id.setInviteCodeLayout);

        JSONObject referer = app.getUserJson().optJSONObject("referer");
        // A user who already has a referer cannot enter another code here.
        if (referer != null)
            inviteCodeLayout.setVisibility(View.GONE);
        else
            inviteCodeLayout.setVisibility(View.VISIBLE);

        Button btnYaoqingHaoyou = (Button) findViewById(R.id.yaoqing_haoyou);
        btnYaoqingHaoyou.setOnClickListener(new InviteUserClickListener(this));

        Button btnYaoqingEatery = (Button) findViewById(R.id.yaoqing_eatery);
        btnYaoqingEatery.setOnClickListener(new InviteCanguanClickListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The "change" extra is always true; only the result code tells the caller whether
        // anything changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("change", true);
            if (changed)
                setResult(1, intent);
            else
                setResult(0, intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
