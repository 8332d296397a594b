/*
 * Binds MyFollowsActivity's followItems to list rows, taking the nick name and avatar from
 * follower_info. Depending on whether the entry is the current user and on the parallel
 * followStates list, each row shows nothing, a status label or a follow button. Each bind attaches
 * a new FollowViewTag with the row position, which the click listeners use to index followItems
 * and followStates again. Both lists must therefore stay aligned position by position.
 */
package chi.customer.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;

class FollowsListAdapter extends BaseAdapter
{
    final MyFollowsActivity activity;

    FollowsListAdapter(MyFollowsActivity paramMyFollowsActivity)
    {
        this.activity = paramMyFollowsActivity;
    }

    public int getCount()
    {
        return this.activity.followItems.size();
    }

    /**
     * Returns the position, not the JSON row. Listeners read followItems directly.
     */
    public Object getItem(int paramInt)
    {
        return paramInt;
    }

    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        FollowViewHolder holder;
        // A null convertView means a new row is inflated and a FollowViewHolder cached as the
        // row's tag. A recycled row reuses the holder from that tag.
        if (paramView == null)
        {
            paramView = this.activity.getLayoutInflater().inflate(R.layout.my_follows_listview_content, paramViewGroup, false);
            holder = new FollowViewHolder(this);
            holder.avatarView = ((ImageView)paramView.findViewById(R.id.Myfollows_round_imageview));
            holder.nameView = ((TextView)paramView.findViewById(R.id.My_follows_name));
            holder.statusView = ((TextView)paramView.findViewById(R.id.isfollow));
            holder.followButton = ((ImageView)paramView.findViewById(R.id.add_follow_list));
            paramView.setTag(holder);
        }
        else
        {
            holder = (FollowViewHolder)paramView.getTag();
        }
        JSONObject localJSONObject = (JSONObject)this.activity.followItems.get(paramInt);
        // The opt getters return null or an empty string for missing keys. For example, a missing
        // nick_name displays as empty text instead of throwing.
        JSONObject followJson = localJSONObject.optJSONObject("follower_info");
        String nickName = followJson.optString("nick_name");
        holder.nameView.setText(nickName);
        String str = followJson.optString("image_ver");
        // An image_ver of "0" selects the application's default avatar bitmap. Any other value
        // goes with the user id to loadImage.
        if (str.equals("0"))
            holder.avatarView.setImageBitmap(((CustomApplication)this.activity.getApplication()).getMan_default_image());
        else
            this.activity.loadImage(holder.avatarView, followJson
                    .optString("_id"), str);

        // The tag is rebuilt on every bind because a recycled row can move to a different
        // position. The avatar listener is attached before the visibility logic so it is set even
        // if that logic throws.
        FollowViewTag localFollowViewTag = new FollowViewTag(this);
        localFollowViewTag.avatarView = holder.avatarView;
        localFollowViewTag.statusView = holder.statusView;
        localFollowViewTag.followButton = holder.followButton;
        localFollowViewTag.position = paramInt;
        holder.avatarView.setTag(localFollowViewTag);
        holder.avatarView.setOnClickListener(new FollowAvatarClickListener(this));
        try
        {
            // Own entry: neither status nor follow button is shown
            if (localJSONObject.getJSONObject("follower_info").getString("_id").equals(this.activity.myId))
            {
                holder.followButton.setVisibility(8);
                holder.statusView.setVisibility(8);
            }
            else if (((Boolean)this.activity.followStates.get(paramInt)).booleanValue())
            {
                // followStates true: the status label is shown, and tapping it opens the unfollow
                // pop-up. False, below, shows the follow button.
                holder.followButton.setVisibility(8);
                holder.statusView.setVisibility(0);
            }
            else
            {
                holder.statusView.setVisibility(8);
                holder.followButton.setVisibility(0);
            }
        }
        catch (Exception localException)
        {
            // On a JSON error, visibility is left as it was, and the listener checks below use
            // whatever state the views already had.
            localException.printStackTrace();
        }

        holder.statusView.setTag(localFollowViewTag);
        // Each listener is attached only to the control that ended up visible after the state
        // logic above.
        if (holder.statusView.getVisibility() == 0)
            holder.statusView.setOnClickListener(new FollowPopClickListener(this));

        holder.followButton.setTag(localFollowViewTag);
        if (holder.followButton.getVisibility() == 0)
            holder.followButton.setOnClickListener(new FollowButtonClickListener(this));

        return paramView;
    }
}
