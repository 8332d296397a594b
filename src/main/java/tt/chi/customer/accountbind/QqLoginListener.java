/*
 * Receives the QQ user-info response and asks MysetActivity.bindAccount to bind provider "qq" with
 * OAuth version "2.0". The call uses the nickname from the response and the access token, openid
 * and expiry held by the Tencent client. An error or a cancel closes the progress dialog and ends
 * the Tencent session.
 */
package tt.chi.customer.accountbind;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final MysetActivity activity;

    QqLoginListener(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        // getString throws JSONException when the nickname is missing, which skips the bind.
        JSONObject json = (JSONObject) response;
        try {
            String nickName = json.getString("nickname");
            json.getString("figureurl_qq_2");
            String accessToken = activity.tencent.getAccessToken();
            String openId = activity.tencent.getOpenId();
            // The creation time is taken as now, and the expiry is passed exactly as the client
            // reports it.
            long createTokenTime = System.currentTimeMillis(), expiresIn = activity.tencent.getExpiresIn();
            //bind token
            activity.bindAccount("qq",
                    accessToken, openId, createTokenTime,
                    expiresIn, "2.0", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity.tencent != null && activity.tencent.isSessionValid()) {
                activity.tencent.logout(activity);
            }
        }
    }

    @Override
    public void onError(UiError errorCode) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (activity.tencent != null && activity.tencent.isSessionValid()) {
            activity.tencent.logout(activity);
        }
        // Shows the SDK's own error message.
        Toast.makeText(activity, errorCode.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (activity.tencent != null && activity.tencent.isSessionValid()) {
            activity.tencent.logout(activity);
        }
    }
}
