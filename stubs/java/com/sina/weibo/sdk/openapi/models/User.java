/* Stand-in for the Weibo SDK's User model (no SDK jar is served): parses a user JSON; null when the text is not
 * a JSON object with an id. */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String idstr;
	public String screen_name;
	public String name;
	public String gender;
	public String profile_image_url;
	public String avatar_large;

	public static User parse(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			if (!json.has("id")) {
				return null;
			}
			User user = new User();
			user.id = json.optString("id");
			user.idstr = json.optString("idstr", user.id);
			user.screen_name = json.optString("screen_name");
			user.name = json.optString("name");
			user.gender = json.optString("gender");
			user.profile_image_url = json.optString("profile_image_url");
			user.avatar_large = json.optString("avatar_large");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
