/* Stand-in for the Weibo SDK's legacy FriendshipsAPI (no SDK jar is served): followers answers the follower list
 * a setting gives it, the system property chi.weibo.followers (a JSON array of Weibo users, each with id, idstr,
 * screen_name, profile_image_url), read at each call; unset, the list is empty. */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

public class FriendshipsAPI extends AbsOpenAPI {
	public static final String PROPERTY_FOLLOWERS = "chi.weibo.followers";

	public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	public void followers(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
		String users = System.getProperty(PROPERTY_FOLLOWERS, "[]");
		answer("/2/friendships/followers.json", "{\"users\":" + users + ",\"next_cursor\":0,\"previous_cursor\":0,\"total_number\":0}", listener);
	}
}
