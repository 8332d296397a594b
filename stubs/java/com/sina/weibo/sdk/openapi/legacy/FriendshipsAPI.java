/* Stand-in for the Weibo SDK's legacy FriendshipsAPI (no SDK jar is served): followers answers the follower list
 * a setting gives it, the system property chi.weibo.followers (a JSON array of Weibo users, each with id, idstr,
 * screen_name, profile_image_url), read at each call; unset, the list is empty. create follows an account for this
 * process and show tells whether it is followed. */
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

public class FriendshipsAPI extends AbsOpenAPI {
	public static final String PROPERTY_FOLLOWERS = "chi.weibo.followers";

	public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * uid, count, cursor and trimStatus are ignored here; the SDK sends them as request
	 * parameters.
	 */
	public void followers(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
		String users = System.getProperty(PROPERTY_FOLLOWERS, "[]");
		answer("/2/friendships/followers.json", "{\"users\":" + users + ",\"next_cursor\":0,\"previous_cursor\":0,\"total_number\":0}", listener);
	}

	private static final Set<Long> followed = new HashSet<Long>();

	public void show(long sourceId, long targetId, RequestListener listener) {
		boolean following;
		synchronized (followed) {
			following = followed.contains(targetId);
		}
		answer("/2/friendships/show.json", "{\"source\":{\"id\":" + sourceId + ",\"following\":" + following
				+ "},\"target\":{\"id\":" + targetId + ",\"followed_by\":" + following + "}}", listener);
	}

	/**
	 * screenName is ignored in this stub, which follows by uid alone.
	 */
	public void create(long uid, String screenName, RequestListener listener) {
		synchronized (followed) {
			followed.add(uid);
		}
		answer("/2/friendships/create.json", "{\"id\":" + uid + "}", listener);
	}
}
