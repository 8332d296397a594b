/*
 * Parses the server's list of bound accounts and copies each provider's flag and uid into the
 * application object. It counts every recognised entry into resultCode, then posts message 11 so
 * UiUpdateHandler calls refreshBindState. A successful reply, an error code or a parse failure all
 * end by setting cancelled back to true, which reopens the unbind buttons.
 */
package tt.chi.customer.accountbind;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class BindListTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    final MysetActivity activity;

    BindListTaskHandler(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int errorCode) {
        Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void taskSuccessful(String resultString) {
        JSONObject json = null;
        try {
            json = new JSONObject(resultString);
            // optInt yields 0 when "code" is missing, so a reply without a code takes the success
            // path.
            int code = json.optInt("code");
            if (code == 0) {
                // getJSONArray throws when "data" is absent; the catch below swallows it and no
                // refresh message is posted.
                JSONArray balanceArr = json.getJSONArray("data");
                if (balanceArr != null && balanceArr.length() > 0) {
                    for (int i = 0; i < balanceArr.length(); ++i) {
                        JSONObject obj = balanceArr.optJSONObject(i);
                        String provider = obj.optString("provider", "");
                        String uid = obj.optString("uid", "");
                        // Unknown providers are skipped and not counted. For example, data holding
                        // a qq entry and a mobile entry adds 2 to resultCode.
                        switch (provider) {
                            case "weibo":
                                activity.app.setWeiboBind(true);
                                activity.resultCode++;
                                break;
                            case "qq":
                                activity.app.setQqBind(true);
                                activity.app.setQqUid(uid);
                                activity.resultCode++;
                                break;
                            case "wechat":
                                activity.app.setWeixinBind(true);
                                activity.app.setWeixinUid(uid);
                                activity.resultCode++;
                                break;
                            // For a mobile entry the uid field holds the phone number.
                            case "mobile":
                                activity.resultCode++;
                                activity.app.setPhoneBind(true);
                                activity.app.setPhoneNum(uid);
                                break;
                        }
                    }
                    // Posted only when the list has at least one entry.
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 11;
                    activity.handler.sendMessage(msg);
                }
            } else {
                String errMsg = json.getString("msg");
                Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after the catch, so a malformed reply still reopens the gate.
        activity.cancelled = true;
    }
}
