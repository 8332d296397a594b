/*
 * Adapter that turns EateryCommentFragment's parallel lists into comment rows. The row count is
 * the size of userNames. Each position reads the same index from userNames, contents, scores,
 * times, photoUrls, photoVersions, foodPhotoUrls and foodPhotoVersions, so every list must be at
 * least as long as userNames. Images are fetched through the fragment's loadImage.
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

class EateryCommentAdapter extends BaseAdapter {
    final EateryCommentFragment fragment;

    EateryCommentAdapter(EateryCommentFragment passedInstance) {
        fragment = passedInstance;
    }

    @Override
    public int getCount() {
        return fragment.userNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a list entry, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once, then kept in a ViewHolder
        // stored as the row's tag. A recycled row reads the holder back from that tag instead.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.dish_eatery_comment_service,
                    parent, false);
            holder = new ViewHolder(fragment);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.textView_MyRestaurant_comment_userName);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.imageView_MyRestaurant_comment_userPhoto);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.textView_MyRestaurant_comment_text);
            holder.environmentView = (TextView) convertView
                    .findViewById(R.id.textView_MyRestaurant_comment_time);
            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingBar_MyRestaurant_comment);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.textView_MyRestaurant_comment_score);
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.imageView_MyRestaurant_comment_foodPhoto);
            convertView.setTag(holder);
            // The avatar is tagged with the current position on both paths, so that on a recycled
            // row the tag matches the row being shown and not the one the view was first made for.
            holder.avatar.setTag(position);

        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.avatar.setTag(position);
        }
        holder.nameView.setText((CharSequence) fragment.userNames.get(position));
        holder.timeView.setText((CharSequence) fragment.contents.get(position));
        // Each scores entry is shown as text and also cast to Float for the rating bar, so every
        // entry must be a Float object.
        holder.valueView.setText("" + fragment.scores.get(position));
        // Each times entry must be a Long, which CommonFun.setTime turns into display text.
        holder.environmentView.setText(CommonFun.setTime((Long) fragment.times.get(position)));
        holder.ratingBar.setRating((Float) fragment.scores.get(position));
        fragment.loadImage(holder.avatar, (String) fragment.photoUrls.get(position),
                (String) fragment.photoVersions.get(position), true, null, null);
        // A food photo version of "0" hides the photo but keeps its space, since it uses INVISIBLE
        // rather than GONE. Any other version loads the photo as a non-avatar image, with the
        // eatery id and image version as its parent values.
        if (((String) fragment.foodPhotoVersions.get(position)).equals("0")) {
            holder.photoView.setVisibility(View.INVISIBLE);
        } else {
            holder.photoView.setVisibility(View.VISIBLE);
            fragment.loadImage(holder.photoView, (String) fragment.foodPhotoUrls.get(position),
                    (String) fragment.foodPhotoVersions.get(position), false, fragment.eateryId,
                    fragment.eateryImageVer);
        }
        // A fresh listener is set on every bind, replacing the one left from the row's earlier
        // position.
        holder.avatar
                .setOnClickListener(new UserClickListener2(this));
        return convertView;
    }
}
