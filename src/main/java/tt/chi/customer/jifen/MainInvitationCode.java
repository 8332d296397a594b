/*
 * Entry screen for an invitation code. The confirm view runs InvitationCodeSubmitListener.
 * submitReferer sends refererCode in the request path with InvitationCodeTaskHandler handling the
 * reply. Back closes the page through closePage.
 */
package tt.chi.customer.jifen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

public class MainInvitationCode extends Activity implements DefineConstants {

    SFProgrssDialog progressDialog = null;
    String refererCode;
    /**
     * Boxed Boolean starting at false.
     */
    private Boolean submitted = false;

    private void closePage() {
        finish();
    }

    public void submitReferer() {
        // The dialog is created only when the field is null, so repeated submits don't stack
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new SFProgrssDialog(this, "");
            progressDialog.show();
        }

        WebServiceConnect deleteCollectServer = new WebServiceConnect(new
                InvitationCodeTaskHandler(this), true, this
        );
        JSONObject req = new JSONObject();
        // refererCode must be set before this call. The body is an empty JSON object, so the code
        // goes only in the path, such as "/bc/user/referer/abc".
        String path = String.format("/bc/user/referer/%s", refererCode);
        deleteCollectServer.execute(new String[]{path, req.toString()});
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_invitation_main_activity);
        TextView submitInvitationView = (TextView) findViewById(R.id.queding);
        submitInvitationView.setOnClickListener(new InvitationCodeSubmitListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
