/*
 * Runs the two-step WeChat token exchange off the main thread. doInBackground calls get twice in
 * order, because the userinfo request needs the access_token and openid that the first answer
 * returns. onPostExecute then runs on the main thread and hands the Bundle, or null, to
 * WXEntryActivity.sendResult. Any exception in either step, including a reply carrying an errcode,
 * collapses into null, so the activity only learns success or failure.
 */
package tt.chi.customer.wxapi;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Exchanges a WeChat sign-in code for the access token (sns/oauth2/access_token), then reads the
 * user's profile with it (sns/userinfo), and hands the result to the activity: the extras of the
 * weixinLoginChiU/weixinBindChiU broadcast, or null on any failure. The WeChat API host is read
 * from the system property wx.api, else api.weixin.qq.com.
 */
class WeixinTokenTask extends AsyncTask<String, Void, Bundle> {

    final WXEntryActivity activity;

    WeixinTokenTask(WXEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the whole response body as one string and parses it as a JSON object. The \A delimiter
     * matches only at the start of input, so next() returns everything. Both timeouts are ten
     * seconds, and the connection is disconnected in every case, even when parsing or the errcode
     * check throws.
     */
    private static JSONObject get(String path) throws Exception {
        URL url = new URL(System.getProperty("wx.api", "https://api.weixin.qq.com") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
            // WeChat answers its errors with 200 and an errcode.
            if (json.optInt("errcode") != 0) {
                throw new Exception(json.optString("errmsg"));
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected Bundle doInBackground(String... params) {
        try {
            // Taken before the requests so createTokenTime and expiresIn share one base; for
            // example, expires_in 7200 gives expiresIn = now + 7,200,000.
            long now = System.currentTimeMillis();
            JSONObject token = get("/sns/oauth2/access_token?appid=" + WXEntryActivity.APP_ID
                    + "&secret=" + WXEntryActivity.APP_SECRET + "&code=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&grant_type=authorization_code");
            // getString throws when access_token or openid is absent, which sends the task down
            // the null path.
            String accessToken = token.getString("access_token");
            String openId = token.getString("openid");
            JSONObject user = get("/sns/userinfo?access_token=" + URLEncoder.encode(accessToken, "UTF-8")
                    + "&openid=" + URLEncoder.encode(openId, "UTF-8"));

            Bundle extras = new Bundle();
            extras.putString("nickname", user.optString("nickname"));
            extras.putString("url", user.optString("headimgurl"));
            extras.putString("provider", "wechat");
            extras.putString("token", accessToken);
            extras.putString("refreshTo", token.optString("refresh_token"));
            extras.putString("uid", openId);
            extras.putLong("createTokenTime", now);
            // Absolute expiry in ms, as the Weibo and QQ sign-ins send it.
            extras.putLong("expiresIn", now + token.optLong("expires_in") * 1000);
            extras.putString("oauthVersion", "2.0");
            // WeChat's sex is 1 male, 2 female, 0 unknown; the app's gender is 1 male, 0 female, 2 other.
            int sex = user.optInt("sex");
            extras.putInt("gender", sex == 1 ? 1 : sex == 2 ? 0 : 2);
            return extras;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bundle extras) {
        activity.sendResult(extras);
    }
}
