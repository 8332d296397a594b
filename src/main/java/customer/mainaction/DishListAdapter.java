/*
 * Binds MainDishFragment's index-aligned comment lists to rows of the dish-comment list, one row
 * per position. A new row is inflated once. Its child views are cached in a CommentViewHolder2
 * stored as the row's tag, and click listeners are attached that read positions or small holder
 * objects from each child's tag. A recycled row gets those holders back from the tags and shows
 * placeholder images. It is then rebound: texts, rating, like and collect icons, and image
 * downloads that the fragment starts and MainHandler completes.
 */
package customer.mainaction;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class DishListAdapter extends BaseAdapter {
    final MainDishFragment fragment;

    DishListAdapter(MainDishFragment outer) {
        fragment = outer;
    }

    @Override
    public int getCount() {
        // Row count comes from userNames, so every other list read in getView must hold at least
        // as many entries or getView throws IndexOutOfBoundsException.
        return fragment.userNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, because the row data lives in the fragment's lists and not
        // in item objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CommentViewHolder2 holder2;
        PositionHolder innerPositionHolder;
        LikeCountHolder innerLikeHolder;
        ShareHolder innerShareHolder;
        ImageCacheHolder innerImageHolder;

        // No view to recycle, so the row is inflated, its children cached and listeners attached
        // only once; the listeners find their row through tags that are set on each bind below.
        if (view == null) {
            holder2 = new CommentViewHolder2(fragment);

            view = fragment.inflater.inflate(R.layout.main_ms_listfragment_item,
                    parent, false);
            holder2.headerLayout = (LinearLayout) view
                    .findViewById(R.id.layout_dish_item);
            holder2.contentLayout = (RelativeLayout) view
                    .findViewById(R.id.layout_ms_eva);
            holder2.avatarImage = (ImageView) view
                    .findViewById(R.id.imageView_ms_dish_photo);
            holder2.footerLayout = (LinearLayout) view
                    .findViewById(R.id.layout_ms_loc);

            holder2.iconImage = (ImageView) view
                    .findViewById(R.id.imageView_ms_btn_collect);
            holder2.nameText = (TextView) view
                    .findViewById(R.id.textView_ms_dish_name);

            holder2.timeText = (TextView) view
                    .findViewById(R.id.textView_ms_dish_price);
            holder2.distanceText = (TextView) view
                    .findViewById(R.id.textView_ms_userName);
            holder2.userAvatar = (CircleImageView) view
                    .findViewById(R.id.imageView_ms_userPhoto);

            holder2.dishText = (TextView) view
                    .findViewById(R.id.textView_ms_body);
            holder2.priceText = (TextView) view
                    .findViewById(R.id.textView_ms_time);

            holder2.eateryText = (TextView) view
                    .findViewById(R.id.textView_ms_score);
            holder2.ratingBar = (RatingBar) view
                    .findViewById(R.id.ms_ratingBar);
            holder2.nickText = (TextView) view
                    .findViewById(R.id.textView_ms_location);
            holder2.commentText = (TextView) view
                    .findViewById(R.id.textView_ms_location_mi);
            holder2.contentText = (TextView) view
                    .findViewById(R.id.textView_ms_zan);
            holder2.tasteText = (TextView) view
                    .findViewById(R.id.textView_ms_message);

            holder2.ratingLayout = (RelativeLayout) view
                    .findViewById(R.id.layout_like);
            holder2.addressLayout = (RelativeLayout) view
                    .findViewById(R.id.layout_replies);
            holder2.eateryLayout = (RelativeLayout) view
                    .findViewById(R.id.layout_zhuanfa);

            // Stored so that a recycled row can skip the findViewById lookups.
            view.setTag(holder2);

            // Each listener is created once per inflated row and stays with it through recycling,
            // so it must read the current row from a view tag and cannot capture a position.
            holder2.contentLayout
                    .setOnClickListener(new CommentClickListener3(DishListAdapter.this));
            holder2.avatarImage
                    .setOnClickListener(new DishClickListener(DishListAdapter.this));
            holder2.footerLayout
                    .setOnClickListener(new EateryClickListener3(DishListAdapter.this));

            holder2.iconImage
                    .setOnClickListener(new CollectClickListener4(DishListAdapter.this));
            holder2.ratingLayout
                    .setOnClickListener(new LikeClickListener2(DishListAdapter.this));
            holder2.addressLayout
                    .setOnClickListener(new ImageClickListener(DishListAdapter.this));
            holder2.userAvatar
                    .setOnClickListener(new UserAvatarClickListener2(DishListAdapter.this));
            holder2.eateryLayout
                    .setOnClickListener(new ShareClickListener3(DishListAdapter.this));

            // Fresh holders for a new row; when the row is reused, the same objects come back from
            // the tags and only their position fields change.
            innerPositionHolder = new PositionHolder(fragment);
            innerLikeHolder = new LikeCountHolder(fragment);
            innerShareHolder = new ShareHolder(fragment);
            innerImageHolder = new ImageCacheHolder(fragment);

            // These links between holders and views hold for the row's whole life, so they are set
            // only here.
            innerLikeHolder.countView = holder2.contentText;
            innerShareHolder.container = holder2.headerLayout;
            innerImageHolder.imageView = holder2.avatarImage;
        } else {
            // Recycled row: the holders were stored as tags by an earlier call of this method.
            holder2 = (CommentViewHolder2) view.getTag();
            innerPositionHolder = (PositionHolder) holder2.iconImage.getTag();
            innerLikeHolder = (LikeCountHolder) holder2.ratingLayout.getTag();
            innerShareHolder = (ShareHolder) holder2.eateryLayout.getTag();
            innerImageHolder = (ImageCacheHolder) holder2.avatarImage.getTag();

            // Resetting both images to the placeholder keeps the previous row's pictures from
            // showing while this row's downloads run; setBackground needs API 16, so older devices
            // use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                holder2.avatarImage.setBackground(new BitmapDrawable(
                        fragment.defaultBitmap));
            } else {
                holder2.avatarImage.setBackgroundDrawable(new BitmapDrawable(
                        fragment.defaultBitmap));
            }
            holder2.userAvatar.setImageBitmap(fragment.defaultBitmap);
        }

        // Position tags read by click listeners such as CommentClickListener3 and
        // EateryClickListener3; the avatar image's tag is set again further down.
        holder2.avatarImage.setTag(position);
        holder2.footerLayout.setTag(position);
        holder2.userAvatar.setTag(position);
        holder2.contentLayout.setTag(position);
        holder2.addressLayout.setTag(position);

        holder2.nameText.setText(CommonFun
                .ToDBC((String) fragment.dishNames.get(position)));
        String price = (String) fragment.prices.get(position);
        holder2.timeText.setText(price);
        holder2.distanceText
                .setText((String) fragment.userNames.get(position));
        holder2.dishText.setText((String) fragment.commentTexts.get(position));

        holder2.priceText.setText(CommonFun
                .setTime((Long) fragment.times.get(position)));
        // Joins location and district with a spaced middle dot, so values "a" and "b" give "a ·
        // b".
        holder2.nickText.setText((String) fragment.locations.get(position)
                + " \u00B7 " + (String) fragment.districts.get(position));

        holder2.commentText.setText(CommonFun
                .setDistance((Integer) fragment.distances.get(position)));
        // This number is later overwritten through innerLikeHolder.countView, which refers to this
        // same TextView.
        holder2.contentText.setText(((Integer) fragment.likeCounts.get(position))
                .toString());

        // Zero replies shows the fixed label text instead of a number; 3 replies shows "3".
        int commentNum = (Integer) fragment.replyCounts.get(position);
        if (commentNum == 0) {
            holder2.tasteText.setText("评论");
        } else {
            holder2.tasteText.setText((new StringBuilder()).append(commentNum)
                    .toString());
        }

        // The score appears as text and also as the rating bar's value, so 4.5 shows "4.5" and is
        // set as the bar's rating.
        holder2.eateryText.setText(((Float) fragment.scores.get(position)).toString());

        holder2.ratingBar.setRating((Float) fragment.scores.get(position));

        // Holders are tagged again with this row's position, so listeners attached at inflation
        // act on the row now shown.
        innerPositionHolder.position = position;
        holder2.iconImage.setTag(innerPositionHolder);
        innerLikeHolder.position = position;
        holder2.ratingLayout.setTag(innerLikeHolder);

        TextView countView = innerLikeHolder.countView;

        // Reads the count through the holder's position, which equals position here; a count of
        // zero or less shows the fixed label, and 12 shows "12".
        int likeCount = innerLikeHolder.position;
        likeCount = (Integer) fragment.likeCounts.get(likeCount);
        if (likeCount <= 0) {
            countView.setText("赞");
        } else {
            countView.setText((new StringBuilder()).append(likeCount).toString());
        }
        innerShareHolder.position = position;
        holder2.eateryLayout.setTag(innerShareHolder);
        // This tag replaces the position tag set earlier; DishClickListener and MainHandler's
        // background-image case both read an ImageCacheHolder from it.
        innerImageHolder.index = position;
        holder2.avatarImage.setTag(innerImageHolder);

        // Filled or outline collect icon, chosen by this row's collected flag, which
        // onActivityResult may change.
        if ((Boolean) fragment.collectedFlags.get(position)) {
            holder2.iconImage.setImageResource(R.drawable.main_collect_l);
        } else {
            holder2.iconImage.setImageResource(R.drawable.main_collect_b);
        }

        // The liked flag decides which icon is drawn to the left of the like count.
        if ((Boolean) fragment.likedFlags.get(position)) {

            Drawable drawable = fragment.getResources().getDrawable(
                    R.drawable.main_icon_zan_b);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder2.contentText.setCompoundDrawables(drawable, null, null, null);
        } else {

            Drawable drawable2 = fragment.getResources().getDrawable(
                    R.drawable.main_icon_zan);
            // 这一步必须要做,否则不会显示.
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                    drawable2.getMinimumHeight());
            holder2.contentText
                    .setCompoundDrawables(drawable2, null, null, null);
        }

        // 头像
        String userImageVersion = (String) fragment.userImageVersions
                .get(position);

        // A version of "0" means no user photo, so the app-wide default image is shown; otherwise
        // the fragment downloads the photo at userPhotoUrls into the avatar as its image content.
        if (userImageVersion.equals("0")) {

            holder2.userAvatar.setImageBitmap(((CustomApplication) fragment
                    .getActivity().getApplication()).getMan_default_image());

        } else {

            fragment.preloadDishImage(holder2.userAvatar,
                    (String) fragment.userPhotoUrls.get(position),
                    userImageVersion);
        }

        String commentImageVersion = (String) fragment.commentImageVersions
                .get(position);
        String dishImageVersion = (String) fragment.dishImageVersions
                .get(position);

        // Shows the comment image when its version is not "0", passing the dish id and version as
        // the second pair; otherwise the dish image when its version is not "0"; otherwise the
        // default dish image. Both downloads end up as the view's background through MainHandler.
        if (!commentImageVersion.equals("0")) {

            fragment.preloadCommentImage(holder2.avatarImage,
                    (String) fragment.commentIds.get(position),
                    commentImageVersion,
                    (String) fragment.dishIds.get(position),
                    dishImageVersion, true);

        } else {
            if (!dishImageVersion.equals("0")) {

                fragment.preloadCommentImage(holder2.avatarImage,
                        (String) fragment.dishIds.get(position),
                        dishImageVersion, null, null, false);

            } else {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    holder2.avatarImage.setBackground(new BitmapDrawable(
                            ((CustomApplication) fragment.getActivity()
                                    .getApplication())
                                    .getDish_default_image()));
                } else {
                    holder2.avatarImage
                            .setBackgroundDrawable(new BitmapDrawable(
                                    ((CustomApplication) fragment.getActivity()
                                            .getApplication())
                                            .getDish_default_image()));
                }
            }
        }

        return view;
    }

}
