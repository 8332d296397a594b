/*
 * Adapts the fragment's followedUsers and unfollowedUsers JSON lists into one ListView with three
 * row kinds: labels, user rows and a separator. When both lists have entries, the rows run in this
 * order: a label, the followed users, a separator, a second label, then the unfollowed users. When
 * only one list has entries, there is a single label followed by that list. getItemViewType,
 * getCount, getItem and getView each recompute this layout from the live list sizes on every call,
 * rather than from a snapshot.
 */
package tt.chi.customer.friend;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class FriendListAdapter extends BaseAdapter
{
    /**
     * View-type codes are set in the constructor: label 0, user 1, separator 2, with a count of 3.
     * ListView needs every type from getItemViewType to lie in 0..count-1 and recycles views only
     * within one type. That is what lets getView cast a recycled view's tag to the matching holder
     * class.
     */
    private final int typeUser;
    private final int typeCount;
    private final int typeLabel;

    final WeiboFriendFragment fragment;

    public int getViewTypeCount()
    {
        return typeCount;
    }

    private final int typeSeparator;

    /**
     * Worked example with 2 followed and 3 unfollowed users: positions 0 and 4 (2+2) are labels,
     * position 3 (1+2) is the separator, and all others are users. With either list empty, only
     * position 0 is a label.
     */
    public int getItemViewType(int position)
    {

        int type = typeUser;
        if (fragment.followedUsers.size() == 0 || fragment.unfollowedUsers.size() == 0)
        {
            if (position == 0)
            {
                type = typeLabel;
            }
        }
        else
        {
            if ((0 == position) || (position == 2 + fragment.followedUsers.size()))
            {
                type = typeLabel;
            }
            else if (position == 1 + fragment.followedUsers.size())
            {
                type = typeSeparator;
            }
        }

        return type;
    }

    /**
     * Both lists empty gives no rows at all, not even a label. Otherwise the count is
     * listPositions.size() plus 1 or 3 header rows. This matches the positions getItem can serve
     * only when listPositions holds one entry per user across both lists. For example, 5 entries
     * with 2 followed and 3 unfollowed users gives 8 rows.
     */
    public int getCount()
    {
        int count = 0;
        if (fragment.followedUsers.size() == 0 && fragment.unfollowedUsers.size() == 0)
        {
            count = 0;
        }
        else if ((fragment.followedUsers.size() == 0) || (fragment.unfollowedUsers.size() == 0))
        {
            count = fragment.listPositions.size() + 1;
        }
        else
        {
            count = fragment.listPositions.size() + 3;
        }
        return count;
    }

    /**
     * Returns the user's JSONObject for a user row, the Integer 1 for label and separator rows,
     * and null when both lists are empty.
     */
    public Object getItem(int position)
    {
        Object object = null;
        if (fragment.followedUsers.size() != 0 || fragment.unfollowedUsers.size() != 0)
        {
            if (fragment.followedUsers.size() == 0 || fragment.unfollowedUsers.size() == 0)
            {
                if (fragment.followedUsers.size() != 0)
                {
                    if (position > 0)
                    {
                        object = fragment.followedUsers.get(position - 1);
                    }
                    else
                    {
                        object = 1;
                    }
                }
                else if (fragment.unfollowedUsers.size() != 0)
                {
                    if (position > 0)
                    {
                        object = fragment.unfollowedUsers.get(position - 1);
                    }
                    else
                    {
                        object = 1;
                    }
                }
            }
            else if (position == 0 || position == 1 + fragment.followedUsers.size() || position == 2 + fragment.followedUsers.size())
            {
                object = 1;
            }
            else if (position > 0 && position <= fragment.followedUsers.size())
            {
                object = fragment.followedUsers.get(position - 1);
            }
            else
            {
                // Unfollowed rows start after the first label, the followed rows, the separator
                // and the second label, hence the minus 3. With 2 followed users, position 5 maps
                // to index 0 and position 7 to index 2.
                object = fragment.unfollowedUsers.get(position - fragment.followedUsers.size() - 3);
            }
        }
        return object;
    }

    public long getItemId(int position)
    {
        return position;
    }

    FriendListAdapter(WeiboFriendFragment weibofriendfragment)
    {
        super();
        typeCount = 3;
        typeLabel = 0;
        typeUser = 1;
        typeSeparator = 2;
        fragment = weibofriendfragment;
    }



    /**
     * Builds or recycles the row view for the position's type, then binds it. A fresh view gets
     * its holder stored as its tag, and a recycled view hands that holder back. Separator rows
     * have no holder and are returned without any binding.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        int type = getItemViewType(position);
        LabelViewHolder labelViewHolder = null;
        UserViewHolder userViewHolder = null;

        if (view == null)
        {
            if (type == typeLabel)
            { // add label
                view = fragment.layoutInflater.inflate(R.layout.label_item_layout, parent, false);
                labelViewHolder = new LabelViewHolder(fragment);
                labelViewHolder.labelText = (TextView) view.findViewById(R.id.tv_label);
                labelViewHolder.actionButton = (Button) view.findViewById(R.id.oneshot);
                labelViewHolder.actionButton.setVisibility(View.VISIBLE);

                //将ViewHolder存储在View中
                view.setTag(labelViewHolder);
            }
            else if (type == typeUser)
            {
                // add contact item
                view = fragment.layoutInflater.inflate(R.layout.sinalistitem, parent, false);
                userViewHolder = new UserViewHolder(fragment);
                userViewHolder.userPic = (ImageView) view.findViewById(R.id.sinauserpic);
                userViewHolder.userName = (TextView) view.findViewById(R.id.sinausername);
                userViewHolder.followButton = (TextView) view.findViewById(R.id.add_follow_tv);
                userViewHolder.followButton.setVisibility(View.VISIBLE);

                //将ViewHolder存储在View中
                view.setTag(userViewHolder);
            }
            else if (type == typeSeparator)
            {
                view = fragment.layoutInflater.inflate(R.layout.separator_line_layout, parent, false);
            }
        }
        else
        {
            if (type == typeLabel)
            { // add label
                labelViewHolder = (LabelViewHolder) view.getTag();
            }
            else if (type == typeUser)
            {
                // add contact item
                userViewHolder = (UserViewHolder) view.getTag();
                userViewHolder.followButton.setVisibility(View.VISIBLE);
            }
        }
        Log.d("wangwu", "postion : " + position);

        if (type == typeLabel)
        { // add label
            Log.d("wangwu", "TYPE1");
            // Position 0 is the follow label only while followedUsers has entries. Every other
            // label is the invite label, including position 0 when only unfollowed users exist.
            if (position == 0 && fragment.followedUsers.size() > 0)
            {
                labelViewHolder.labelText.setText(fragment.getString(R.string.str_add_label));
                labelViewHolder.actionButton.setText(fragment.getString(R.string.str_oneshot_add));
                // When every followed user is already followed, the button is greyed out.
                // Otherwise it uses the blue selector and the active tag.
                if (fragment.isAllFollowed())
                {
                    labelViewHolder.actionButton.setBackgroundColor(Color.parseColor("#ffffff"));
                    labelViewHolder.actionButton.setTextColor(Color.parseColor("#999999"));
                    labelViewHolder.actionButton.setTag("no_attention");
                }
                else
                {
                    labelViewHolder.actionButton.setBackgroundResource(R.drawable.btn_selector_blue);
                    labelViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    labelViewHolder.actionButton.setTag("attention");
                }
            }
            else
            {
                labelViewHolder.labelText.setText(fragment.getString(R.string.str_invite_label));
                labelViewHolder.actionButton.setText(fragment.getString(R.string.str_oneshot_invite));
                labelViewHolder.actionButton.setTag("invite");
                if (fragment.isAllChecked())
                {
                    labelViewHolder.actionButton.setBackgroundColor(Color.parseColor("#ffffff"));
                    labelViewHolder.actionButton.setTextColor(Color.parseColor("#999999"));
                    labelViewHolder.actionButton.setTag("no_invite");
                }
                else
                {
                    labelViewHolder.actionButton.setBackgroundResource(R.drawable.btn_selector_blue);
                    labelViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    labelViewHolder.actionButton.setTag("invite");
                }

            }
            // The tag string set above picks the action. "no_attention" and "no_invite" match
            // neither branch, so the greyed button does nothing.
            labelViewHolder.actionButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // v is the action button itself, so its tag is one of the strings set above.
                    // Both active tags show the shared progress dialog before starting their
                    // action, creating it again if an earlier handler has set it to null.
                    String tag = (String) v.getTag();
                    if (tag.equals("invite"))
                    {
                        if (fragment.progressDialog == null)
                        {
                            fragment.progressDialog = new SFProgrssDialog(fragment.getActivity(), "");
                        }
                        fragment.progressDialog.show();
                        fragment.waitForShareCompletion();
                    }
                    else if (tag.equals("attention"))
                    {
                        if (fragment.progressDialog == null)
                        {
                            fragment.progressDialog = new SFProgrssDialog(fragment.getActivity(), "");
                        }
                        fragment.progressDialog.show();
                        fragment.followAll();
                    }
                }

            });
        }
        else if (type == typeUser)
        {
            Log.d("wangwu", "TYPE2");

            try
            {
                JSONObject user = null;
                // set user text and content
                InviteTag inviteTag = new InviteTag(fragment);
                // Starts from the default color list; the branches below override it for greyed
                // rows.
                userViewHolder.followButton.setTextColor(fragment.textColorList);
                // This branch handles unfollowed rows: either only unfollowed users exist, or the
                // position lies past the followed block. With followed users present, position F+1
                // is the separator and F+2 is a label, so any user row above F belongs to the
                // unfollowed list.
                if ((fragment.followedUsers.size() <= 0 && fragment.unfollowedUsers.size() > 0) || (fragment.followedUsers.size() > 0 && (position > fragment.followedUsers.size())))
                {
                    int tempPosition = position;

                    // The index into unfollowedUsers is position minus 1 when only the single
                    // label precedes the rows, or position minus F minus 3 when both blocks are
                    // shown. For example, with only unfollowed users, position 1 maps to index 0.
                    if (!(fragment.followedUsers.size() <= 0 && fragment.unfollowedUsers.size() > 0))
                    {
                        tempPosition = tempPosition - fragment.followedUsers.size();
                        tempPosition -= 3;
                    }
                    else
                    {
                        tempPosition--;
                    }

                    user = (JSONObject) fragment.unfollowedUsers.get(tempPosition);
                    // followStates is read with the same index as unfollowedUsers. True means an
                    // invitation was already sent, so the button reads as invited, turns grey and
                    // stops taking taps.
                    boolean temp = fragment.followStates.get(tempPosition);
                    if (temp)
                    {
                        userViewHolder.followButton.setText(fragment.getResources().getString(R.string.str_invited));
                        userViewHolder.followButton.setTextColor(Color.parseColor("#999999"));
                        userViewHolder.followButton.setClickable(false);
                    }
                    else
                    {
                        userViewHolder.followButton.setText(fragment.getResources().getString(R.string.str_invite));
                        userViewHolder.followButton.setTextColor(fragment.textColorList);
                    }

                    // Cached avatars are keyed by list index, and a missing entry falls back to
                    // the default face image.
                    if (fragment.unfollowedAvatarCache != null)
                    {
                        Bitmap face = fragment.unfollowedAvatarCache.get(tempPosition);
                        if (face != null)
                        {
                            userViewHolder.userPic.setImageBitmap(face);
                        }
                        else
                        {
                            userViewHolder.userPic.setImageResource(R.drawable.face_img);
                        }
                    }
                    inviteTag.position = tempPosition;
                    Log.d("wangwu", "postion : " + position + " name: " + user.getString("screen_name"));
                    // The list index goes into the tag so InviteClickListener can read it back.
                    userViewHolder.followButton.setTag(tempPosition);
                    // Only rows still showing the invite text get a click listener.
                    if (userViewHolder.followButton.getText().equals(fragment.getResources().getString(R.string.str_invite)))
                    {
                        userViewHolder.followButton.setOnClickListener(new InviteClickListener(this));
                    }
                }
                else if ((fragment.followedUsers.size() > 0) && (position <= fragment.followedUsers.size()))
                {
                    int tempPosition = position;
                    tempPosition--;
                    user = (JSONObject) fragment.followedUsers.get(tempPosition);
                    // The user's followed flag, false when absent, decides between an active
                    // follow button and a greyed, non-clickable one.
                    boolean followedTag = user.optBoolean("followed", false);
                    if (!followedTag)
                    {
                        userViewHolder.followButton.setText(fragment.getString(R.string.str_no_attention));
                        userViewHolder.followButton.setTextColor(fragment.textColorList);
                    }
                    else
                    {
                        userViewHolder.followButton.setText(fragment.getString(R.string.str_attention));
                        userViewHolder.followButton.setTextColor(Color.parseColor("#999999"));
                        userViewHolder.followButton.setClickable(false);
                    }
                    if (fragment.followedAvatarCache != null)
                    {
                        Bitmap face = fragment.followedAvatarCache.get(tempPosition);
                        if (face != null)
                        {
                            userViewHolder.userPic.setImageBitmap(face);
                        }
                        else
                        {
                            userViewHolder.userPic.setImageResource(R.drawable.face_img);
                        }
                    }
                    Log.d("wangwu", "postion : " + position + " name: " + user.getString("screen_name"));
                    userViewHolder.followButton.setTag(tempPosition);
                    if (userViewHolder.followButton.getText().equals(fragment.getResources().getString(R.string.str_no_attention)))
                    {
                        userViewHolder.followButton.setOnClickListener(new AttentionClickListener(this));
                    }
                }
                // A JSON error, such as a missing screen_name, is caught below and only logged,
                // which leaves the row partly bound.
                String username = user.getString("screen_name");
                userViewHolder.userName.setText(username);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return view;
    }
}
