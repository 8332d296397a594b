/*
 * Binds the comments held in six parallel lists on DishCommentsActivity to list rows. Row i reads
 * index i of every list, so the lists must stay the same length. getCount takes that length from
 * extraItems, the nicknames. Rows are recycled through a DishCommentViewHolder kept in the row
 * view's tag. Each avatar carries its position so DishCommentItemClickListener can find the
 * commenter.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;

class DishCommentsAdapter extends BaseAdapter {
    final DishCommentsActivity activity;

    DishCommentsAdapter(DishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.extraItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object; row data is read straight from
        // the activity's lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DishCommentViewHolder holder;
        if (convertView == null) {
            holder = new DishCommentViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.dish_commment_list_item, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_dishComment_userImage);
            holder.nickname = (TextView) convertView.findViewById(R.id.textView_dishComment_userName);
            holder.content = (TextView) convertView.findViewById(R.id.textView_dishComment_content);
            holder.time = (TextView) convertView.findViewById(R.id.textView_dishComment_time);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_dishComment);
            holder.score = (TextView) convertView.findViewById(R.id.textView_dishComment_score);
            convertView.setTag(holder);
            // The avatar tag is set in both branches because a recycled row may now show a
            // different position, and the click listener reads the tag at click time.
            holder.avatar.setTag(position);
        } else {
            holder = (DishCommentViewHolder) convertView.getTag();
            holder.avatar.setTag(position);
        }

        holder.nickname.setText((String) activity.extraItems.get(position));
        holder.content.setText((String) activity.pendingItems.get(position));
        // likeItems holds the taste score as a Float. It is shown both as text (4.0f gives "4.0")
        // and as the star rating two lines below.
        holder.score.setText("" + activity.likeItems.get(position));
        holder.time.setText(CommonFun.setTime((long) activity.replyItems.get(position)));
        holder.ratingBar.setRating((float) activity.likeItems.get(position));

        // The avatar is loaded through the activity from the commenter's user id in items and the
        // image_ver stored in dishItems.
        activity.preloadImage(holder.avatar, (String) activity.items.get(position),
                (String) activity.dishItems.get(position));
        // A new listener is attached on every bind. It holds only the adapter and reads the
        // position from the tag, so a stale listener still resolves the current row.
        holder.avatar.setOnClickListener(new DishCommentItemClickListener(this));
        return convertView;
    }
}
