/*
 * Receives the Tencent login result for a QQ bind. A null or empty response, an SDK error or a
 * cancel each close the progress dialog and end any valid session. A usable response has its
 * token, expiry and openid loaded into the Tencent client before loadQqUserInfo is called. The
 * cleanup code is repeated in each path because every one of them has to leave progressDialog null
 * and no session open.
 */
package tt.chi.customer.accountbind;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.Util;

class QqBindListener implements IUiListener {
    final MysetActivity activity;

    QqBindListener(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError e) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (activity.tencent != null && activity.tencent.isSessionValid()) {
            activity.tencent.logout(activity);
        }
        // Shows the SDK's error detail.
        Util.toastMessage(activity, "onError: " + e.errorDetail);
        Util.dismissDialog();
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

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            if (activity.tencent != null && activity.tencent.isSessionValid()) {
                activity.tencent.logout(activity);
            }
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Assumes the SDK hands this listener a JSONObject.
        JSONObject jsonResponse = (JSONObject) response;
        // An empty object carries no credentials and is handled the same way as null.
        if (null != jsonResponse && jsonResponse.length() == 0) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            if (activity.tencent != null && activity.tencent.isSessionValid()) {
                activity.tencent.logout(activity);
            }
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
            return;
        }
        saveTokenFromJson((JSONObject) response);
    }

    protected void saveTokenFromJson(JSONObject jsonObject) {
        try {
            // getString throws when any of the three keys is missing, which lands in the catch
            // below.
            String accessToken = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // The credentials are applied only when all three are non-empty; otherwise the client
            // keeps whatever it held before.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId)) {
                activity.tencent.setAccessToken(accessToken, expires_in);
                activity.tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            if (activity.tencent != null && activity.tencent.isSessionValid()) {
                activity.tencent.logout(activity);
            }
        }
        // Also reached after the catch, so loadQqUserInfo is called even when parsing failed and
        // the session was just ended.
        activity.loadQqUserInfo();
    }
}
