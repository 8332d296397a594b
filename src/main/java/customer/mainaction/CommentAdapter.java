/*
 * Adapter that feeds the comment preview list on the dish detail screen. It reads parallel lists
 * held by DishMainDetailActivity, where the entry at index i in each list belongs to the same
 * comment. CommentListHandler fills those lists before it sets this adapter. Each row shows the
 * commenter's name, text, time and score, and loads the avatar through the activity. Each avatar
 * carries its row position as a tag, so CommentClickListener can open that commenter's page.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;

class CommentAdapter extends BaseAdapter {
    final DishMainDetailActivity detailActivity;

    CommentAdapter(DishMainDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public int getCount() {
        // replyIndex is set by CommentListHandler to at most 5, so only the first five comments
        // are shown even when the lists hold more entries.
        return detailActivity.replyIndex;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A recycled row reuses the holder stored in its tag, which skips the inflate and lookups;
        // a new row builds and stores one.
        if (convertView == null) {
            holder = new CommentViewHolder(detailActivity);
            convertView = detailActivity.getLayoutInflater().inflate(R.layout.dish_commment_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView_dishComment_userName);
            holder.contentText = (TextView) convertView.findViewById(R.id.textView_dishComment_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.textView_dishComment_time);
            holder.scoreText = (TextView) convertView.findViewById(R.id.textView_dishComment_score);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.imageView_dishComment_userImage);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_dishComment);
            convertView.setTag(holder);
            holder.avatarView.setTag(position);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
            // The position tag is refreshed on recycled rows too, otherwise a reused avatar would
            // still point at the comment it showed before.
            holder.avatarView.setTag(position);
        }
        holder.nameText.setText(detailActivity.commentList.get(position));
        holder.contentText.setText(detailActivity.replyList.get(position));
        holder.timeText.setText(CommonFun.setTime(detailActivity.collectionList.get(position)));
        // allList holds each comment's taste score as a Float. Its string form goes into the text
        // view and its value into the rating bar, so a score of 4 shows as "4.0" with four stars.
        holder.scoreText.setText(detailActivity.allList.get(position).toString());
        holder.ratingBar.setRating(detailActivity.allList.get(position));
        // 更换图像
        detailActivity.loadImageView(holder.avatarView, detailActivity.dishList.get(position), detailActivity.photoList.get(position));
        holder.avatarView.setOnClickListener(new CommentClickListener(this));
        return convertView;
    }

}
