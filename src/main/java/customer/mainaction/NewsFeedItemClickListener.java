/*
 * Opens a screen for a tapped feed row, chosen by the entry's "act" field. Follow entries go to
 * the followed user's home page by broadcast, or to login when the user is logged out.
 * Dish-comment, reply and like entries open the comment details, a dish favourite opens the dish,
 * and eatery comments and favourites open the eatery. The row JSON is read from the fragment's
 * items list.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class NewsFeedItemClickListener implements AdapterView.OnItemClickListener
{
	final NewsFeedFragment fragment;

	NewsFeedItemClickListener(NewsFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		try
		{
			// position is offset by the pull-to-refresh header row
			JSONObject jsonObj = (JSONObject) fragment.items.get(position - 1);
			// For example, the first feed row is position 1 and reads items index 0. An unknown
			// act matches no case and does nothing; a missing act or id field throws
			// JSONException, which is logged, so the tap has no effect.
			String action = jsonObj.getString("act");
			switch (action)
			{
				case "follow":
				{
					// The id is read from other_user_info, where the avatar listener uses
					// user_info.
					JSONObject staffInfoObj = jsonObj.getJSONObject("other_user_info");
					String staffUserId = staffInfoObj.getString("_id");
					// When logged in, this sends the same broadcast as AvatarClickListener: the
					// main activity action, module HomePageByThird and the user_id extra.
					if (((CustomApplication) fragment.getActivity().getApplication()).getIsLogin())
					{
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("user_id", staffUserId);
						bundle.putString("module", "HomePageByThird");
						intent.putExtras(bundle);
						intent.setAction("tt.chi.customer.mainactivity");
						fragment.getActivity().sendBroadcast(intent);
					}
					else
					{
						Intent intent = new Intent(fragment.getActivity(), ThirdLogin.class);
						fragment.startActivity(intent);
					}
					break;
				}
				case "add_dish_comment":
				{
					// comment_id sits at the top level of the entry, not inside a nested info
					// object.
					String strCommetId = ((JSONObject) fragment.items.get(position - 1)).getString("comment_id");
					Intent intent = new Intent(fragment.getActivity(), DishEvaluationDetailsActivity.class);
					intent.putExtra("comment_id", strCommetId);
					// Every comment-detail launch in this switch passes key as false.
					intent.putExtra("key", false);
					fragment.startActivity(intent);
					break;
				}
				case "reply_comment":
				{
					String strCommetId = ((JSONObject) fragment.items.get(position - 1)).getString("comment_id");
					Intent intent = new Intent(fragment.getActivity(), DishEvaluationDetailsActivity.class);
					intent.putExtra("comment_id", strCommetId);
					intent.putExtra("key", false);
					fragment.startActivity(intent);
					break;
				}
				case "fav_dish":
				{
					// Dish favourites keep the id in dish_info._id.
					String strID = ((JSONObject) fragment.items.get(position - 1)).getJSONObject("dish_info").getString("_id");
					Intent intent = new Intent(fragment.getActivity(), DishMainDetailActivity.class);
					intent.putExtra("dish_id", strID);
					fragment.startActivity(intent);
					break;
				}
				case "add_eatery_comment":
				{
					// Both eatery acts read eatery_info._id and open DishEateryActivity with the
					// same extra.
					String strID = ((JSONObject) fragment.items.get(position - 1)).getJSONObject("eatery_info").getString("_id");
					Intent intent = new Intent(fragment.getActivity(), DishEateryActivity.class);
					intent.putExtra("eatery_id", strID);
					fragment.startActivity(intent);
					break;
				}
				case "fav_eatery":
				{
					String strID = ((JSONObject) fragment.items.get(position - 1)).getJSONObject("eatery_info").getString("_id");
					Intent intent = new Intent(fragment.getActivity(), DishEateryActivity.class);
					intent.putExtra("eatery_id", strID);
					fragment.startActivity(intent);
					break;
				}
				case "like_dish_comment":
				{
					// Likes open the liked comment's details with the same extras as the comment
					// cases.
					String strID = ((JSONObject) fragment.items.get(position - 1)).getString("comment_id");
					Intent intent = new Intent(fragment.getActivity(), DishEvaluationDetailsActivity.class);
					intent.putExtra("comment_id", strID);
					intent.putExtra("key", false);
					fragment.startActivity(intent);
					break;
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
