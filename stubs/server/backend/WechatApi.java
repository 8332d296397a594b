// Stand-in for WeChat's OAuth web API (api.weixin.qq.com, which the app's WXEntryActivity asks
// after a WeChat sign-in; pointed here by the system property wx.api in tests): exchanges any
// sign-in code for an access token of the one WeChat user signed in on the device for that app
// id, and answers that user's profile for a token it gave out.
package backend;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class WechatApi {
	private final Store store;
	/** access_token -> openid of the tokens given out. */
	private final Map<String, String> tokens = new HashMap<>();

	WechatApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("GET /sns/oauth2/access_token", this::accessToken);
		s.route("GET /sns/userinfo", this::userInfo);
	}

	/** WeChat answers errors with 200 and {errcode, errmsg}. */
	private static Res error(int code, String msg) {
		return Res.json(200, Res.obj("errcode", code, "errmsg", msg));
	}

	/** GET /sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code */
	Res accessToken(Req r) {
		String appId = r.q("appid");
		if (appId == null || r.q("secret") == null || r.q("code") == null || !"authorization_code".equals(r.q("grant_type")))
			return error(40029, "invalid code");
		// The code and secret go unchecked here, and every code for one app id gives the same
		// openid, unlike WeChat, which exchanges only a valid, unused code.
		String openId = "o" + Integer.toHexString(appId.hashCode()) + "wxuser";
		String token = store.randomHex(16);
		tokens.put(token, openId);
		return Res.json(200, Res.obj("access_token", token, "expires_in", 7200, "refresh_token", store.randomHex(16),
				"openid", openId, "scope", "snsapi_userinfo"));
	}

	/** GET /sns/userinfo?access_token&openid */
	Res userInfo(Req r) throws JSONException {
		String openId = r.q("openid");
		if (openId == null || !openId.equals(tokens.get(r.q("access_token"))))
			return error(40001, "invalid credential, access_token is invalid or not latest");
		// Fixed profile values, unlike WeChat's real user data.
		return Res.json(200, Res.obj("openid", openId, "nickname", "微信用户" + openId.substring(1, 7), "sex", 2,
				"province", "Jiangsu", "city", "Nanjing", "country", "CN", "headimgurl", "", "privilege", new JSONArray()));
	}
}
