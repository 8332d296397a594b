/*
 * Turns a tap on a feed row into navigation. The item at the tapped position is read from
 * activity.feedItems, and its act value picks the target. Most acts send a broadcast with action
 * tt.chi.customer.mainactivity, whose bundle names the type and id to open. A follow act starts a
 * new MyHomePageActivity for the followed user instead. Unmatched acts do nothing, and a missing
 * JSON field is only logged.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
	final MyHomePageActivity activity;
	FeedItemClickListener(MyHomePageActivity a){
		activity=a;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Bundle bundle;
		JSONObject feedObj;
		String action;
		String actorId;
		Intent intent;
		final String ACTION_CAT = "tt.chi.customer.mainactivity";
		try {
			intent = new Intent();
			// The position is used directly as the feedItems index, matching HomeFeedAdapter,
			// which builds row n from item n.
			feedObj = (JSONObject) activity.feedItems.get(position);
			action = feedObj.getString("act");
			
			bundle = new Bundle();
			// Every broadcast bundle carries module HomePage plus a type and one id key, and the
			// key's name depends on the type.
			bundle.putString("module", "HomePage");
			if (action.equals("add_eatery_comment") || action.equals("fav_eatery")) {
				String eateryId = feedObj.getJSONObject("eatery_info").getString("_id");

				if (eateryId != null) {
					bundle.putString("type", "eatery");
					bundle.putString("eatery_id", eateryId);
					intent.putExtras(bundle);
					intent.setAction(ACTION_CAT);
					activity.sendBroadcast(intent);
				}
			} 
			else if (action.equals("fav_dish")) {
				bundle.putString("type", "food");
				bundle.putString("dish_id", feedObj.getJSONObject("dish_info").getString("_id"));
				intent.putExtras(bundle);
				intent.setAction(ACTION_CAT);
				activity.sendBroadcast(intent);
			} else if (action.equals("add_dish_comment") || action.equals("like_dish_comment") || action.equals("reply_comment")) {
				bundle.putString("type", "comment");
				bundle.putString("comment_id", feedObj.getString("comment_id"));
				intent.putExtras(bundle);
				intent.setAction(ACTION_CAT);
				activity.sendBroadcast(intent);
			} else if (action.equals("follow")) {
				actorId = feedObj.getJSONObject("other_user_info").getString("_id");
				// A follow item opens another profile screen directly instead of broadcasting,
				// passing the other user's _id as user_id.
				intent = new Intent(activity, MyHomePageActivity.class);
				intent.putExtra("user_id", actorId);
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
}
