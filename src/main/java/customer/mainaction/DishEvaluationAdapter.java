/*
 * Binds one row per reply on the evaluation detail screen from parallel lists kept on
 * DishEvaluationDetailsActivity. commentList gives the row count and the user id for avatar
 * loading and clicks. replyList, likeList, shareList and photoList supply the name, text,
 * timestamp and image version at the same index. Rows reuse their views through
 * EvaluationViewHolder.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;

class DishEvaluationAdapter extends BaseAdapter {

    final DishEvaluationDetailsActivity activity;

    DishEvaluationAdapter(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from commentList, so every other list read in getView needs at least as
        // many entries.
        return activity.commentList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluationViewHolder holder;
        if (convertView == null) {
            // 通过ViewHolder将视图和数据绑定在一起，方便回收和读取
            holder = new EvaluationViewHolder(activity);
            // 关联视图
            convertView = activity.getLayoutInflater().inflate(R.layout.dishevaluationdetails_listitem, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_dishEva_item_userPhoto);
            holder.userName = (TextView) convertView.findViewById(R.id.textView_dishEva_item_userName);
            holder.evaluations = (TextView) convertView.findViewById(R.id.textView_dishEva_item_evaluations);
            holder.time = (TextView) convertView.findViewById(R.id.textView_dishEva_item_time);

            convertView.setTag(holder);
            holder.avatar.setTag(position);

        } else {
            // 获取holder
            holder = (EvaluationViewHolder) convertView.getTag();
            // Rebinding the tag on reuse lets EvaluationItemClickListener read the correct index
            // into commentList for this row.
            holder.avatar.setTag(position);
        }

        holder.userName.setText(activity.replyList.get(position));
        holder.evaluations.setText(activity.likeList.get(position));
        // The shareList entry is the timestamp that CommonFun.setTime formats for display.
        holder.time.setText(CommonFun.setTime(activity.shareList.get(position)));

        // The avatar always goes through loadImageView with the row's user id and image version,
        // with no special case for "0" here.
        activity.loadImageView(holder.avatar, activity.commentList.get(position), activity.photoList.get(position));

        holder.avatar.setOnClickListener(new EvaluationItemClickListener(this));

        return convertView;
    }

}
