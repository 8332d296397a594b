/*
 * Binds MyFansActivity's fanItems to list rows. Each row shows the nick name and avatar from
 * followee_info. It then shows nothing, a status label or a follow button, depending on whether
 * the entry is the current user and on the parallel followStates list. Each bind also tags the
 * row's clickable views with a new FanViewTag holding the position, which the listeners use to
 * look the row up again. fanItems and followStates are read with the same position, so they must
 * stay the same length and in the same order.
 */
package chi.customer.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;

class FansListAdapter extends BaseAdapter
{
    final MyFansActivity activity;

    FansListAdapter(MyFansActivity paramMyFansActivity)
    {
        this.activity = paramMyFansActivity;
    }

    public int getCount()
    {
        return this.activity.fanItems.size();
    }

    /**
     * Returns the position rather than the JSON row. Callers needing the data read fanItems
     * directly.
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
        FanViewHolder holder;
        // A null convertView means a new row is inflated and its views cached in a FanViewHolder
        // stored as the row's tag. A recycled row gets its holder back from that tag. The child
        // views carry separate FanViewTag tags, so the two kinds of tag never collide.
        if (paramView == null)
        {
            paramView = this.activity.getLayoutInflater().inflate(R.layout.my_fans_listview_content, paramViewGroup, false);
            holder = new FanViewHolder(this);
            holder.avatarView = ((ImageView)paramView.findViewById(R.id.Myfans_round_imageview));
            holder.nameView = ((TextView)paramView.findViewById(R.id.My_fans_name));
            holder.statusView = ((TextView)paramView.findViewById(R.id.isfan));
            holder.followButton = ((ImageView)paramView.findViewById(R.id.add_follow));
            paramView.setTag(holder);
        }
        else
        {
            holder = (FanViewHolder)paramView.getTag();
        }
        JSONObject localJSONObject1 = (JSONObject)this.activity.fanItems.get(paramInt);
        try
        {
            JSONObject localJSONObject2 = localJSONObject1.getJSONObject("followee_info");
            String str1 = localJSONObject2.getString("_id");
            // Own entry: neither status nor follow button is shown
            if (str1.equals(this.activity.myId))
            {
                holder.statusView.setVisibility(8);
                holder.followButton.setVisibility(8);
            }
            else if (((Boolean)this.activity.followStates.get(paramInt)).booleanValue())
            {
                // followStates true: the status label is shown and the follow button hidden.
                // False, below, does the opposite.
                holder.statusView.setVisibility(0);
                holder.followButton.setVisibility(8);
            }
            else
            {
                holder.statusView.setVisibility(8);
                holder.followButton.setVisibility(0);
            }
            String str2 = localJSONObject2.getString("nick_name");
            holder.nameView.setText(str2);
            String str3 = localJSONObject2.getString("image_ver");
            // An image_ver of "0" selects the application's default avatar bitmap. Any other value
            // goes with the user id to loadImage, which fetches the avatar.
            if (str3.equals("0"))
                holder.avatarView.setImageBitmap(((CustomApplication)this.activity.getApplication()).getMan_default_image());
            else
                this.activity.loadImage(holder.avatarView, str1, str3);
        }
        catch (JSONException localJSONException)
        {
            // A JSON error skips the rest of the field binding, but the tags and listeners below
            // are still attached.
            localJSONException.printStackTrace();
        }
        // The tag is rebuilt on every bind because a recycled row can hold a different position
        // each time. For example, a row first bound at position 2 and later reused for position 15
        // must report 15 to its listeners.
        FanViewTag localFanViewTag1 = new FanViewTag(this);
        localFanViewTag1.avatarView = holder.avatarView;
        localFanViewTag1.followButton = holder.followButton;
        localFanViewTag1.statusView = holder.statusView;
        localFanViewTag1.position = paramInt;
        holder.avatarView.setTag(localFanViewTag1);
        holder.avatarView.setOnClickListener(new FanAvatarClickListener(this));
        holder.statusView.setTag(localFanViewTag1);
        // Each listener is attached only when its control is visible after the state logic above.
        // So the label opens the follow pop-up and the button triggers followUser.
        if (holder.statusView.getVisibility() == 0)
            holder.statusView.setOnClickListener(new FanFollowPopClickListener(this));
        holder.followButton.setTag(localFanViewTag1);
        if (holder.followButton.getVisibility() == 0)
            holder.followButton.setOnClickListener(new FanUnfollowClickListener(this));

        return paramView;
    }
}
