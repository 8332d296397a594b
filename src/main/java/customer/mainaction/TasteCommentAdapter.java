/*
 * Binds the taste comments of TasteCommentsFragment to list rows, reading each field at the row's
 * position from the parallel lists that TasteCommentsCallback fills. The row count is the size of
 * userIds. Pictures go through the fragment's loadImage with type 3 for avatars, 1 for dish
 * pictures and 2 for comment pictures. The avatar's tag carries the position for the click
 * listener.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

/**
 * 评论列表适配器
 * 
 */
class TasteCommentAdapter extends BaseAdapter {
	final TasteCommentsFragment owner;

	TasteCommentAdapter(TasteCommentsFragment tasteCommentsFragment) {
		owner = tasteCommentsFragment;
	}

	@Override
	public int getCount() {
		return owner.userIds.size();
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
		TasteCommentViewHolder holder = null;
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.dish_eatery_comment_taste, parent, false);
			holder = new TasteCommentViewHolder(owner);

			holder.userName = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_userName);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_MyRestaurant_comment_userPhoto);
			holder.text = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_text);
			holder.time = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_time);
			holder.foodName = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_foodName);
			holder.foodPhoto = (ImageView) convertView.findViewById(R.id.imageView_MyRestaurant_comment_foodPhoto);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_MyRestaurant_comment);
			holder.score = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_comment_score);
			convertView.setTag(holder);
			holder.avatar.setTag(position);
		} else {
			holder = (TasteCommentViewHolder) convertView.getTag();
			// Tagged again on every bind, so a recycled row's avatar reports its current position.
			holder.avatar.setTag(position);
		}

		holder.userName.setText((CharSequence) owner.nickNames.get(position));
		holder.text.setText((CharSequence) owner.contents.get(position));
		// Shows the Float rating followed by the score string resource, e.g. 4.0f gives "4.0" and
		// then that text.
		holder.score.setText(String.valueOf(owner.tastes.get(position)) + owner.getString(R.string.score));// 设置分数
		// The callback stores times through optLong, so each entry is a Long, and a missing
		// created_at becomes 0.
		holder.time.setText(CommonFun.setTime(((Long) owner.times.get(position)).longValue()));// 设置时间
		holder.ratingBar.setRating((Float) owner.tastes.get(position));// 设置星级
		holder.foodName.setText((CharSequence) owner.dishNames.get(position));// 设置菜名
		owner.loadImage(holder.avatar, (String) owner.userIds.get(position), (String) owner.userImageVers.get(position), 3, null, null);// 设置头像
		// 设置菜照片
		String image_ver = (String) owner.commentImageVers.get(position);
		// The callback defaults missing versions to "0", so "0" means no picture. The comment
		// picture is tried first, then the dish picture, then the application's default dish
		// bitmap.
		if (image_ver.equals("0"))// 如果评论无照片
		{
			String dish_image_ver = (String) owner.dishImageVers.get(position);
			if (dish_image_ver.equals("0"))// 如果菜无照片
			{
				holder.foodPhoto.setImageBitmap(((CustomApplication) owner.getActivity().getApplication()).getDish_default_image());
			} else {
				owner.loadImage(holder.foodPhoto, (String) owner.dishIds.get(position), dish_image_ver, 1, null, null);
			}
		} else {
			// Only for type 2 does loadImage also attach the dish id and version passed here.
			owner.loadImage(holder.foodPhoto, (String) owner.commentIds.get(position), image_ver, 2, (String) owner.dishIds.get(position), (String) owner.dishImageVers.get(position));
		}

		// The new listener keeps only the adapter and reads the position from the tag at click
		// time.
		holder.avatar.setOnClickListener(new TasteCommentClickListener(this));
		return convertView;
	}
}
