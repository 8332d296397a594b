/* Stand-in for the Weibo SDK's legacy FriendshipsAPI (no SDK jar is served): followers answers an empty follower
 * list, since no Weibo account has followers here. */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

public class FriendshipsAPI extends AbsOpenAPI {
	public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	public void followers(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
		answer("/2/friendships/followers.json", "{\"users\":[],\"next_cursor\":0,\"previous_cursor\":0,\"total_number\":0}", listener);
	}
}
