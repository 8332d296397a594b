/*
 * Starts a QQ login. If SSO login isn't supported it shows a toast. Otherwise it logs out any old
 * session, calls login with scope "all" and qqUiListener, sets loginType 3 and shows a cancelable
 * progress dialog that the listeners dismiss when the login ends.
 */
package tt.chi.customer.login;

import android.view.View;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

class QqLoginClickListener implements View.OnClickListener {
    final ThirdLogin login;

    QqLoginClickListener(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", login);

        // If createInstance returns null, neither branch runs and the click does nothing.
        if (login.tencent != null && !login.tencent.isSupportSSOLogin(login)) {
            CommonFun.myToast(login, login.getString(R.string.str_qq_installation_msg),
                    Toast.LENGTH_LONG);
        } else if (login.tencent != null) {
            // Logging out first makes the new login start from a fresh session.
            login.tencent.logout(login);
            login.tencent.login(login, "all", login.qqUiListener);

            CustomApplication.isNeedFinish = false;

            login.loginType = 3;

            login.progressDialog = new SFProgrssDialog(login,
                    login.getString(R.string.str_login_ing));
            login.progressDialog.show();
            login.progressDialog.setCancelable(true);
        }
    }
}
