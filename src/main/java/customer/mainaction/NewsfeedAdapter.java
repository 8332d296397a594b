/*
 * Renders each entry of DishMainMyhome_newsfeed's items list as a row with a sentence, a time and
 * a thumbnail. getView reuses recycled rows through NewsfeedViewHolder and builds the sentence
 * from the entry's act value and nested JSON objects. It prefers a comment image, then the dish,
 * eatery or user image, then a default bitmap from CustomApplication. Downloads go through the
 * activity's loadImage, which gets the target view, an id, a version and a type number.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class NewsfeedAdapter extends BaseAdapter {
 
	NewsfeedAdapter(DishMainMyhome_newsfeed act){
		this.activity = act;
	}
	final DishMainMyhome_newsfeed activity;
	/**
	 * Counts activity.items at every call, so the row count always follows that list's current
	 * size.
	 */
	@Override
	public int getCount() {
		return activity.items.size();
	}

	/**
	 * Returns the position itself rather than the JSON entry; NewsfeedItemClickListener reads the
	 * entry from activity.items instead.
	 */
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
		NewsfeedViewHolder holder;
		// Only new rows are inflated and looked up; recycled rows get their holder back from the
		// tag stored here.
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.main_myhome_newsfeed_item, parent, false);
			holder = new NewsfeedViewHolder(activity);
			holder.contentText = (TextView)convertView.findViewById(R.id.text_content); 
			holder.timeText = (TextView)convertView.findViewById(R.id.text_time); 
			holder.thumbImage = (ImageView)convertView.findViewById(R.id.Myhome_round_imageview);
			convertView.setTag(holder);
		} else {
			holder = (NewsfeedViewHolder)convertView.getTag();
		}
		// Resets the thumbnail first, so a recycled row never keeps the previous entry's picture
		// while a download runs or when no branch sets an image.
		holder.thumbImage.setImageResource(R.drawable.black_image);
		JSONObject item = (JSONObject) activity.items.get(position);
		try {
			// An act not listed below falls to default, which leaves the content text from the
			// row's earlier use and the blank image set above.
			switch(item.getString("act")){
			case "add_dish_comment":{
				JSONObject dishObj = item.getJSONObject("dish_info");
				holder.contentText.setText(activity.getString(R.string.comment_str) + dishObj.getString("name") + activity.getString(R.string.dish_str));
				String imageVer = item.getString("comment_image_ver");
				// A comment version of "0" falls back to the dish image, and a dish version of "0"
				// falls back to the default dish bitmap. For example, comment "0" with dish "3"
				// loads the dish image at version 3.
				if(imageVer.equals("0")){
					String dishImageVer = dishObj.getString("image_ver");
					if(dishImageVer.equals("0")){
						holder.thumbImage.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
					}else{
						activity.loadImage(holder.thumbImage, dishObj.getString("_id"), dishImageVer, 1, null, null, 0);
					}
				}else{
					// Comment images use type 2 and also pass the dish id and version, with 1 as
					// the last argument; the eatery branch below passes 0 there.
					activity.loadImage(holder.thumbImage, item.getString("comment_id"), imageVer, 2, dishObj.getString("_id"), dishObj.getString("image_ver"), 1);
				}
				break;
			}
			case "add_eatery_comment":{
				JSONObject eateryObj = item.getJSONObject("eatery_info");
				holder.contentText.setText(activity.getString(R.string.comment_str) + eateryObj.getString("name") + activity.getString(R.string.eatery_str));
				String imageVer = item.getString("comment_image_ver");
				if(imageVer.equals("0")){
					String dishImageVer = eateryObj.getString("image_ver");
					if(dishImageVer.equals("0")){
						holder.thumbImage.setImageBitmap(((CustomApplication)activity.getApplication()).getEatery_default_image());
					}else{
						activity.loadImage(holder.thumbImage, eateryObj.getString("_id"), dishImageVer, 0, null, null, 0);
					}
				}else{
					activity.loadImage(holder.thumbImage, item.getString("comment_id"), imageVer, 2, eateryObj.getString("_id"), eateryObj.getString("image_ver"), 0);
				}
				break;
			}
			case "fav_dish":{
				JSONObject dishObj = item.getJSONObject("dish_info");
				holder.contentText.setText(activity.getString(R.string.fav_str) + dishObj.getString("name") + activity.getString(R.string.dish_str));
				String imageVer = dishObj.getString("image_ver");
				if(imageVer.equals("0")){
					holder.thumbImage.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
				}else{
					activity.loadImage(holder.thumbImage, dishObj.getString("_id"), imageVer, 1, null, null, 0);
				}
				break;
			}
			case "fav_eatery":{
				JSONObject eateryObj = item.getJSONObject("eatery_info");
				holder.contentText.setText(activity.getString(R.string.fav_str) + eateryObj.getString("name") + activity.getString(R.string.eatery_str));
				String imageVer = eateryObj.getString("image_ver");
				if(imageVer.equals("0")){
					holder.thumbImage.setImageBitmap(((CustomApplication)activity.getApplication()).getEatery_default_image());
				}else{
					activity.loadImage(holder.thumbImage, eateryObj.getString("_id"), imageVer, 0, null, null, 0);
				}
				break;
			}
			case "like_dish_comment":{
				JSONObject userObj = item.getJSONObject("other_user_info");
				holder.contentText.setText(activity.getString(R.string.gei_str) + userObj.getString("nick_name") + activity.getString(R.string.zan_str));
				// Unlike add_dish_comment, this act reads the comment image version from the
				// entry's image_ver key; reply_comment does the same.
				String imageVer = item.getString("image_ver");
				JSONObject dishObj = item.getJSONObject("dish_info");
				if(imageVer.equals("0")){
					String dishImageVer = dishObj.getString("image_ver");
					if(dishImageVer.equals("0")){
						holder.thumbImage.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
					}else{
						activity.loadImage(holder.thumbImage, dishObj.getString("_id"), dishImageVer, 1, null, null, 0);
					}
				}else{
					activity.loadImage(holder.thumbImage, item.getString("comment_id"), imageVer, 2, dishObj.getString("_id"), dishObj.getString("image_ver"), 1);
				}
				break;
			}
			case "follow":{
				JSONObject userObj = item.getJSONObject("other_user_info");
				holder.contentText.setText(activity.getString(R.string.follow_str) + userObj.getString("nick_name"));
				String imageVer = userObj.getString("image_ver");
				if(imageVer.equals("0")){
					holder.thumbImage.setImageBitmap(((CustomApplication)activity.getApplication()).getMan_default_image());
				}else{
					activity.loadImage(holder.thumbImage, userObj.getString("_id"), imageVer, 3, null, null, 0);
				}
				break;
			}
			case "reply_comment":{
				JSONObject meObj = item.getJSONObject("commenter");
				// When other_user_info is null, the reply names the commenter instead of the other
				// user.
				if(item.isNull("other_user_info")){
					holder.contentText.setText(activity.getString(R.string.reply_str) + meObj.getString("nick_name") + activity.getString(R.string.commented_str));
				}else{
					JSONObject userObj = item.getJSONObject("other_user_info");
					holder.contentText.setText(activity.getString(R.string.reply_str) + userObj.getString("nick_name") + activity.getString(R.string.commented_str));
				}
				String imageVer = item.getString("image_ver");
				JSONObject dishObj = item.getJSONObject("dish_info");
				if(imageVer.equals("0")){
					String dishImageVer = dishObj.getString("image_ver");
					if(dishImageVer.equals("0")){
						holder.thumbImage.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
					}else{
						activity.loadImage(holder.thumbImage, dishObj.getString("_id"), dishImageVer, 1, null, null, 0);
					}
				}else{
					activity.loadImage(holder.thumbImage, item.getString("comment_id"), imageVer, 2, dishObj.getString("_id"), dishObj.getString("image_ver"), 1);
				}
				break;
			}
			default:
				break;
			}
			// Runs after the switch for every act, unknown ones included. Any missing key above
			// throws JSONException, which skips the remaining setters for this row, this one too.
			holder.timeText.setText(CommonFun.setTime(item.getLong("created_at"))); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
