/*
 * Handles taps on a feed row's avatar: the view's tag holds the row position, which picks a JSON
 * item from the fragment's item list. A logged-in user triggers a broadcast asking the main
 * activity to show that item's user home page. A logged-out user is sent to the ThirdLogin screen.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class AvatarClickListener implements View.OnClickListener
{
	final NewsFeedAdapter adapter;

	AvatarClickListener(NewsFeedAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onClick(View avatarView)
	{
		// The tag must be the Integer position stored when the row was bound; any other tag type
		// makes this cast throw.
		int position = ((Integer) avatarView.getTag()).intValue();
		if (((CustomApplication) adapter.fragment.getActivity().getApplication()).getIsLogin())
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// If user_info or its _id is missing, the exception is only logged and the broadcast
			// still goes out without a user_id extra.
			try
			{
				JSONObject jsonObj = (JSONObject) adapter.fragment.items.get(position);
				JSONObject userInfoObj = jsonObj.getJSONObject("user_info");
				bundle.putString("user_id", userInfoObj.getString("_id"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			bundle.putString("module", "HomePageByThird");
			intent.putExtras(bundle);
			intent.setAction("tt.chi.customer.mainactivity");
			adapter.fragment.getActivity().sendBroadcast(intent);
		}
		else
		{
			Intent intent = new Intent(adapter.fragment.getActivity(), ThirdLogin.class);
			adapter.fragment.startActivity(intent);
		}
	}
}
