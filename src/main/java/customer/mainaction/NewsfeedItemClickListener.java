/*
 * Turns a tap on a newsfeed row into navigation. Eatery, dish and comment entries are sent as a
 * broadcast with action tt.chi.customer.mainactivity, module HomePage, a type and the matching id.
 * Follow entries open MyHomePageActivity for the other user, and any other act does nothing.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import chi.customer.homepage.MyHomePageActivity;

class NewsfeedItemClickListener implements AdapterView.OnItemClickListener {
	NewsfeedItemClickListener(DishMainMyhome_newsfeed act){
		this.activity = act;
	}
	final DishMainMyhome_newsfeed activity;
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			Intent intent = new Intent();
			// the list's first row is the pull-to-refresh header
			JSONObject item = (JSONObject) activity.items.get(position-1);
			String actStr = item.getString("act");
			Bundle bundle = new Bundle();
			bundle.putString("module", "HomePage");
			if(actStr.equals("add_eatery_comment") || actStr.equals("fav_eatery")){
				String eateryId = item.getJSONObject("eatery_info").getString("_id");
				if(eateryId != null){
					bundle.putString("type", "eatery");
					bundle.putString("eatery_id", eateryId);
					intent.putExtras(bundle);
					intent.setAction("tt.chi.customer.mainactivity");
					activity.sendBroadcast(intent);
				}
			}else if(actStr.equals("fav_dish")){
				bundle.putString("type", "food");
				bundle.putString("dish_id", item.getJSONObject("dish_info").getString("_id"));
				intent.putExtras(bundle);
				intent.setAction("tt.chi.customer.mainactivity");
				activity.sendBroadcast(intent);
			}else if(actStr.equals("add_dish_comment") || actStr.equals("like_dish_comment") || actStr.equals("reply_comment")){
				bundle.putString("type", "comment");
				bundle.putString("comment_id", item.getString("comment_id"));
				intent.putExtras(bundle);
				intent.setAction("tt.chi.customer.mainactivity");
				activity.sendBroadcast(intent);
			}else if(actStr.equals("follow")){
				// Unlike the other acts, follow starts the profile screen directly instead of
				// broadcasting, passing the other user's _id as user_id.
				Intent intentH = new Intent(activity, MyHomePageActivity.class);
				JSONObject userObj = item.getJSONObject("other_user_info");
				intentH.putExtra("user_id", userObj.getString("_id"));
				activity.startActivity(intentH);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
