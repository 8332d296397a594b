/*
 * Builds one row of the profile feed for each JSON item in activity.feedItems, showing a text line
 * describing the act, a time from created_at and an image. Rows are recycled through a
 * FeedViewHolder stored as the view's tag. For the image, each act picks a preferred picture by
 * its image version. When the version is "0" it falls back to a parent object's picture, or else
 * to a default bitmap from CustomApplication. Otherwise it passes the id, version and a numeric
 * kind to activity.loadImage.
 */
package chi.customer.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class HomeFeedAdapter extends BaseAdapter{
	final MyHomePageActivity activity;
	HomeFeedAdapter(MyHomePageActivity a){
		activity=a;
	}
	@Override
	public int getCount() {
		return activity.feedItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON item. FeedItemClickListener reads feedItems
		// directly rather than calling this.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedViewHolder holder;
		String imageServerVer;
		JSONObject feedObj, jobj;
		// The layout is inflated and the three views are looked up only once per row view.
		// Recycled views reuse the holder from their tag.
		if(convertView==null){
			convertView = activity.getLayoutInflater().inflate(R.layout.homepage_listview_content, parent, false);
			holder = new FeedViewHolder(activity);
			holder.contentView = (TextView) convertView.findViewById(R.id.text_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.Myhome_round_imageview);
			convertView.setTag(holder);
		}
		else{
			holder = (FeedViewHolder) convertView.getTag();
		}
		// Reset to a placeholder first, because a recycled row still shows the previous item's
		// image until loadImage or a default replaces it.
		holder.avatarView.setImageResource(R.drawable.black_image);
		feedObj=(JSONObject) activity.feedItems.get(position);				
		try {
			// An act outside these seven cases keeps the recycled row's old text and shows only
			// the placeholder image, but still gets its time set.
			switch(feedObj.getString("act")){
			case "like_dish_comment":
				String likerName = feedObj.getJSONObject("other_user_info").getString("nick_name");
				holder.contentView.setText("给" + likerName + "的评论点赞");
				imageServerVer = feedObj.getString("image_ver");
				jobj = feedObj.getJSONObject("dish_info");
				// A version of "0" is treated as no picture. The comment image is preferred, then
				// the dish image, then the default dish bitmap.
				if (imageServerVer.equals("0")) {
					String dishImageServerVer = jobj.getString("image_ver");
					if (dishImageServerVer.equals("0")) {
						holder.avatarView.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
					}
					else {
						// In this file kind 1 is used for dish images, 0 for eateries, 2 for
						// comments and 3 for users. Non-comment images pass null, null, 0 as the
						// last three arguments.
						activity.loadImage(holder.avatarView, jobj.getString("_id"), dishImageServerVer, 1, null, null, 0);
					}
				} else {
					// A comment image also passes its parent dish's id and version, and the final
					// 1 marks a dish parent. The add_eatery_comment case passes 0 there with an
					// eatery parent.
					activity.loadImage(holder.avatarView, feedObj.getString("comment_id"), imageServerVer, 2, jobj.getString("_id"), jobj.getString("image_ver"), 1);
				}
				break;
			case "fav_dish":
				jobj = feedObj.getJSONObject("dish_info");
				holder.contentView.setText("收藏" + jobj.getString("name") + "美食");
				imageServerVer = jobj.getString("image_ver");
				if (imageServerVer.equals("0")) {
					holder.avatarView.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
				} else {
					activity.loadImage(holder.avatarView, jobj.getString("_id"), imageServerVer, 1, null, null, 0);
				}
				break;
			case "fav_eatery":
				jobj = feedObj.getJSONObject("eatery_info");
				holder.contentView.setText("收藏" + jobj.getString("name") + "餐馆");
				imageServerVer = jobj.getString("image_ver");
				if (imageServerVer.equals("0")) {
					holder.avatarView.setImageBitmap(((CustomApplication)activity.getApplication()).getEatery_default_image());
				} else {
					activity.loadImage(holder.avatarView, jobj.getString("_id"), imageServerVer, 0, null, null, 0);
				}
				break;
			case "add_eatery_comment":
				jobj = feedObj.getJSONObject("eatery_info");
				holder.contentView.setText("评论" + jobj.getString("name") + "餐馆");
				// Eatery and dish comment items keep their picture version in comment_image_ver.
				// Like and reply items use image_ver on the item itself.
				imageServerVer = feedObj.getString("comment_image_ver");
				if (imageServerVer.equals("0")) {
					String eateryImageServerVer = jobj.getString("image_ver");
					if (eateryImageServerVer.equals("0")) {
						holder.avatarView.setImageBitmap(((CustomApplication)activity.getApplication()).getEatery_default_image());
					}
					else {
						activity.loadImage(holder.avatarView, jobj.getString("_id"), eateryImageServerVer, 0, null, null, 0);
					}
				} else {
					activity.loadImage(holder.avatarView, feedObj.getString("comment_id"), imageServerVer, 2, jobj.getString("_id"), jobj.getString("image_ver"), 0);
				}
				break;
			case "add_dish_comment":
				jobj = feedObj.getJSONObject("dish_info");
				holder.contentView.setText("评论" + jobj.getString("name") + "美食");
				imageServerVer = feedObj.getString("comment_image_ver");
				if (imageServerVer.equals("0")) {
					String dishImageServerVer = jobj.getString("image_ver");
					if (dishImageServerVer.equals("0")) {
						holder.avatarView.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
					}
					else {
						activity.loadImage(holder.avatarView, jobj.getString("_id"), dishImageServerVer, 1, null, null, 0);
					}
				} else {
					activity.loadImage(holder.avatarView, feedObj.getString("comment_id"), imageServerVer, 2, jobj.getString("_id"), jobj.getString("image_ver"), 1);
				}
				break;
			case "follow":
				jobj = feedObj.getJSONObject("other_user_info");
				String otherName = jobj.getString("nick_name");
				holder.contentView.setText("关注了" + otherName);
				imageServerVer = jobj.getString("image_ver");
				if (imageServerVer.equals("0")) {
					holder.avatarView.setImageBitmap(((CustomApplication)activity.getApplication()).getMan_default_image());
				} else {
					activity.loadImage(holder.avatarView, jobj.getString("_id"), imageServerVer, 3, null, null, 0);
				}
				break;
			case "reply_comment":
				JSONObject commenterInfo = feedObj.getJSONObject("commenter");
				// The replied-to name comes from other_user_info when it is present and non-null,
				// and from commenter otherwise.
				if (feedObj.isNull("other_user_info")) {
					holder.contentView.setText("回复了" + commenterInfo.getString("nick_name") + "的评论");
				}
				else {
					JSONObject repliedObj = feedObj.getJSONObject("other_user_info");
					holder.contentView.setText("回复了" + repliedObj.getString("nick_name") + "的评论");
				}
				imageServerVer = feedObj.getString("image_ver");
				jobj = feedObj.getJSONObject("dish_info");
				if (imageServerVer.equals("0")) {
					String dishImageServerVer = jobj.getString("image_ver");
					if (dishImageServerVer.equals("0")) {
						holder.avatarView.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
					}
					else {
						activity.loadImage(holder.avatarView, jobj.getString("_id"), dishImageServerVer, 1, null, null, 0);
					}
				} else {
					activity.loadImage(holder.avatarView, feedObj.getString("comment_id"), imageServerVer, 2, jobj.getString("_id"), jobj.getString("image_ver"), 1);
				}
				break;
			}
			// This is set after the switch for every act. A missing field in any case throws
			// first, which skips the time and leaves the row's earlier text.
			holder.timeView.setText(CommonFun.setTime(feedObj.getLong("created_at")));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return convertView;
	}
}
