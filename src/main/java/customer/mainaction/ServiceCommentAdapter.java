/*
 * Binds one service comment of EateryCommentsFragment to a recycled list row, reading every field
 * at the same position from the fragment's parallel lists. The row count is the size of
 * serviceComments, so each other list must be at least that long. Images are requested through the
 * fragment's loadImage, and each avatar gets a click listener that reads the row position from the
 * avatar's tag.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;

/**
 * 评论列表适配器
 * 
 * 
 */
class ServiceCommentAdapter extends BaseAdapter {
	final EateryCommentsFragment owner;

	ServiceCommentAdapter(EateryCommentsFragment eateryCommentsFragment) {
		owner = eateryCommentsFragment;
	}

	@Override
	public int getCount() {
		return owner.serviceComments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a stored comment.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceCommentViewHolder holder = null;
		if (convertView == null) {
			holder = new ServiceCommentViewHolder(owner);
			convertView = owner.inflater.inflate(R.layout.dish_eatery_comment_service, parent, false);
			holder.userName = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_userName);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_MyRestaurant_comment_userPhoto);
			holder.text = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_text);
			holder.time = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_time);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_MyRestaurant_comment);
			holder.score = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_score);
			convertView.setTag(holder);
			holder.avatar.setTag(position);
		} else {
			holder = (ServiceCommentViewHolder) convertView.getTag();
			// Recycled rows are tagged again so the click listener sees the row now shown, not the
			// one the view was first built for.
			holder.avatar.setTag(position);
		}

		// Going by the fill order in ServiceCommentsCallback, serviceComments holds nick names and
		// environmentComments holds the service comment text.
		holder.userName.setText((CharSequence) owner.serviceComments.get(position));
		holder.text.setText((CharSequence) owner.environmentComments.get(position));
		// The Float from allComments becomes text, e.g. 4.5f shows as "4.5"; the same value sets
		// the stars.
		holder.score.setText(owner.allComments.get(position) + "");
		holder.time.setText(CommonFun.setTime((Long) owner.pictureComments.get(position)));
		holder.ratingBar.setRating((Float) owner.allComments.get(position));
		owner.loadImage(holder.avatar, (String) owner.comments.get(position), (String) owner.tasteComments.get(position));
		holder.avatar.setOnClickListener(new ServiceCommentClickListener(this));
		return convertView;
	}
}
