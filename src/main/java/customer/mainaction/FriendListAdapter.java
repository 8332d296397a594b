/*
 * Binds friends-feed rows using the view-holder pattern. A new row has its child views looked up
 * once, gets one shared click listener, and gets its per-view tag holders. Every bind then
 * rewrites the holders' positions and fills texts, icons and images from the fragment's parallel
 * lists at the same index. commentIds sets the row count, so every other list must be at least as
 * long. Images are requested through the fragment's preload methods and arrive later through its
 * handler, which is why a recycled row is first reset to the placeholder.
 */
package customer.mainaction;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

/**
 * Rows of the friends feed, in the dish feed's row layout. The fragment's lists are read as
 * FriendCommentsHandler fills them: likeCounts user _id, commentCounts nick name, distances user
 * image_ver, pendingIds eatery _id, imageVersions area, addresses eatery name, commentTimes dish
 * name, userNames dish image_ver, commentContents comment image_ver, userAvatars price, prices like
 * count, dishNames content, imageUrls created_at, ratings reply count. The feed has no taste or
 * distance, so those views stay hidden.
 */
class FriendListAdapter extends BaseAdapter {
	final FriendDishCommentFragment owner;

	FriendListAdapter(FriendDishCommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.commentIds.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DishItemHolder holder;
		if (view == null) {
			// Inflated against the parent but not attached to it, because the ListView adds the
			// row itself.
			view = owner.inflater.inflate(R.layout.main_ms_listfragment_item, parent, false);
			holder = new DishItemHolder(owner);
			holder.rootLayout = (LinearLayout) view.findViewById(R.id.layout_dish_item);
			holder.dishImageView = (ImageView) view.findViewById(R.id.imageView_ms_dish_photo);
			holder.imageView = (ImageView) view.findViewById(R.id.imageView_ms_btn_collect);
			holder.nameText = (TextView) view.findViewById(R.id.textView_ms_dish_name);
			holder.priceText = (TextView) view.findViewById(R.id.textView_ms_dish_price);
			holder.nickNameText = (TextView) view.findViewById(R.id.textView_ms_userName);
			holder.avatarImage = (CircleImageView) view.findViewById(R.id.imageView_ms_userPhoto);
			holder.contentText = (TextView) view.findViewById(R.id.textView_ms_body);
			holder.timeText = (TextView) view.findViewById(R.id.textView_ms_time);
			holder.eateryText = (TextView) view.findViewById(R.id.textView_ms_location);
			holder.likeCountText = (TextView) view.findViewById(R.id.textView_ms_zan);
			holder.replyCountText = (TextView) view.findViewById(R.id.textView_ms_message);
			holder.likeLayout = (RelativeLayout) view.findViewById(R.id.layout_like);
			holder.replyLayout = (RelativeLayout) view.findViewById(R.id.layout_replies);
			holder.favLayout = (RelativeLayout) view.findViewById(R.id.layout_zhuanfa);
			// These views are hidden only at inflation; recycled rows keep that state, so no bind
			// has to hide them again.
			view.findViewById(R.id.textView_ms_score).setVisibility(View.GONE);
			view.findViewById(R.id.ms_ratingBar).setVisibility(View.GONE);
			view.findViewById(R.id.textView_ms_location_mi).setVisibility(View.GONE);
			view.setTag(holder);

			// One listener per row serves all eight click targets and tells them apart by view id.
			FriendRowClickListener listener = new FriendRowClickListener(this);
			holder.dishImageView.setOnClickListener(listener);
			holder.imageView.setOnClickListener(listener);
			holder.avatarImage.setOnClickListener(listener);
			holder.contentText.setOnClickListener(listener);
			holder.eateryText.setOnClickListener(listener);
			holder.likeLayout.setOnClickListener(listener);
			holder.replyLayout.setOnClickListener(listener);
			holder.favLayout.setOnClickListener(listener);

			// Tag holders are made once with the row and reused with it.
			holder.imageView.setTag(new IndexHolder(owner));
			// The like layout's tag also holds the count text, so a click can hand
			// owner.statusText the text to update.
			TextHolder textHolder = new TextHolder(owner);
			textHolder.textView = holder.likeCountText;
			holder.likeLayout.setTag(textHolder);
			// The share layout's tag carries the whole row layout, which FriendRowClickListener
			// passes to CommonFun.getScreenCacheForList to get the shared image path.
			LayoutHolder layoutHolder = new LayoutHolder(owner);
			layoutHolder.layout = holder.rootLayout;
			holder.favLayout.setTag(layoutHolder);
			// DishImageHandler3 later reads and replaces this holder's bitmap, freeing the
			// previous photo.
			ImageHolder imageHolder = new ImageHolder(owner);
			imageHolder.imageView = holder.dishImageView;
			holder.dishImageView.setTag(imageHolder);
		} else {
			holder = (DishItemHolder) view.getTag();
			// Recycled rows drop the previous item's pictures at once, so a stale photo does not
			// show while the new download is pending.
			holder.dishImageView.setBackground(new BitmapDrawable(owner.placeholderBitmap));
			holder.avatarImage.setImageBitmap(owner.placeholderBitmap);
		}
		((IndexHolder) holder.imageView.getTag()).position = position;
		((TextHolder) holder.likeLayout.getTag()).position = position;
		((LayoutHolder) holder.favLayout.getTag()).position = position;
		((ImageHolder) holder.dishImageView.getTag()).position = position;
		// Views without a holder object take the Integer position directly as their tag, and the
		// listener casts it back to match.
		holder.avatarImage.setTag(position);
		holder.contentText.setTag(position);
		holder.eateryText.setTag(position);
		holder.replyLayout.setTag(position);

		// ToDBC is applied only to the dish name.
		holder.nameText.setText(CommonFun.ToDBC((String) owner.commentTimes.get(position)));
		holder.priceText.setText((String) owner.userAvatars.get(position));
		holder.nickNameText.setText((String) owner.commentCounts.get(position));
		holder.contentText.setText((String) owner.dishNames.get(position));
		// The created_at value is stored as a Long and formatted by CommonFun.setTime.
		holder.timeText.setText(CommonFun.setTime((Long) owner.imageUrls.get(position)));
		// Area and eatery name are joined with a middle dot in the one text view that also opens
		// the eatery.
		holder.eateryText.setText((String) owner.imageVersions.get(position) + " \u00B7 " + (String) owner.addresses.get(position));

		// Example: a like count of 0 or below shows the text label instead of a number, while 12
		// shows "12".
		int likeCount = (Integer) owner.prices.get(position);
		holder.likeCountText.setText(likeCount <= 0 ? "赞" : String.valueOf(likeCount));
		Drawable zan = owner.getResources().getDrawable(
				(Boolean) owner.likeStates.get(position) ? R.drawable.main_icon_zan_b : R.drawable.main_icon_zan);
		// setCompoundDrawables needs explicit bounds; without setBounds the icon would not be
		// drawn.
		zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
		holder.likeCountText.setCompoundDrawables(zan, null, null, null);
		int replyCount = (Integer) owner.ratings.get(position);
		// The reply count tests == 0, unlike the like count's <= 0, so only exactly zero shows the
		// label.
		holder.replyCountText.setText(replyCount == 0 ? "评论" : String.valueOf(replyCount));
		holder.imageView.setImageResource(
				(Boolean) owner.favoriteStates.get(position) ? R.drawable.main_collect_l : R.drawable.main_collect_b);

		CustomApplication app = (CustomApplication) owner.getActivity().getApplication();
		String userImageVer = (String) owner.distances.get(position);
		// A user image_ver of "0" is treated as no avatar, so the app default is shown and no
		// request is made.
		if (userImageVer.equals("0")) {
			holder.avatarImage.setImageBitmap(app.getMan_default_image());
		} else {
			// Here likeCounts holds the author's user _id, which the avatar is fetched by.
			owner.preloadImage(holder.avatarImage, (String) owner.likeCounts.get(position), userImageVer);
		}
		// The comment photo first (the dish photo as its fallback), else the dish photo, else the
		// default dish image.
		String commentImageVer = (String) owner.commentContents.get(position);
		String dishImageVer = (String) owner.userNames.get(position);
		// Example: comment image_ver "3" with dish image_ver "2" requests the comment photo by
		// comment _id and passes the dish id and version as its fallback.
		if (!commentImageVer.equals("0")) {
			owner.preloadCommentImage(holder.dishImageView, (String) owner.commentIds.get(position), commentImageVer,
					(String) owner.dishIds.get(position), dishImageVer, true);
		} else if (!dishImageVer.equals("0")) {
			owner.preloadCommentImage(holder.dishImageView, (String) owner.dishIds.get(position), dishImageVer, null, null, false);
		} else {
			// With no versions at all, the default dish bitmap is set directly and no download
			// starts.
			holder.dishImageView.setBackground(new BitmapDrawable(app.getDish_default_image()));
		}
		return view;
	}
}
