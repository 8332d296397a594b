/*
 * Listens for the "weixinLoginChiU" broadcast and forwards its extras to loginWithThirdParty, so a
 * WeChat login joins the same server login path as QQ and Weibo. Missing string extras arrive as
 * null, the two missing times default to the current time, and a missing gender defaults to 0.
 */
package tt.chi.customer.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeixinLoginReceiver extends BroadcastReceiver {
    final ThirdLogin login;

    WeixinLoginReceiver(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("weixinLoginChiU")) {
            String name = intent.getStringExtra("nickname");
            String img = intent.getStringExtra("url");
            String provider = intent.getStringExtra("provider");
            String accessToken = intent.getStringExtra("token");
            String refreshToken = intent.getStringExtra("refreshTo");
            String openId = intent.getStringExtra("uid");
            long tokenTimer = intent.getLongExtra("createTokenTime", System.currentTimeMillis());
            long expireTime = intent.getLongExtra("expiresIn", System.currentTimeMillis());
            String oauthVersion = intent.getStringExtra("oauthVersion");
            int genderPixmap = intent.getIntExtra("gender", 0);

            // provider and oauthVersion come from the sender, unlike the QQ and Weibo paths, which
            // fix them in code.
            login.loginWithThirdParty(name, genderPixmap, img, provider, accessToken, refreshToken,
                    openId, tokenTimer, expireTime, oauthVersion);
        }
    }
}
