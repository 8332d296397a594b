/*
 * Binds each feed entry held by the fragment into a list row. getView picks one of two row layouts
 * by comparing the row position with fragment.highlightIndex, and caches the child views in a
 * NewsFeedViewHolder stored as the row's tag. It then reads the JSONObject at that position and
 * fills the nickname, avatar, a time-prefixed content line and a side image according to the
 * entry's "act" value. Each image is either a bundled default from CustomApplication or a request
 * to fragment.downloadImage with an id, a version and a numeric image type. The adapter reads
 * fragment.items, fragment.highlightIndex and fragment.inflater, so these must be set before the
 * list asks for rows.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

/**
 * Adapter over fragment.items, where each item is a feed JSON object rendered according to its
 * "act" field.
 */
class NewsFeedAdapter extends BaseAdapter
{
	/**
	 * The adapter keeps no data of its own: items, the highlight index, the inflater, string
	 * resources and image downloads all come through this fragment, so row count and content
	 * follow whatever fragment.items holds.
	 */
	final NewsFeedFragment fragment;

	NewsFeedAdapter(NewsFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	public int getCount()
	{
		// An empty items list gives zero rows, so getView is not called for it.
		return fragment.items.size();
	}

	public Object getItem(int position)
	{
		// Returns the position itself, not the JSON item.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public int getViewTypeCount()
	{
		// Two view types let the list recycle highlighted and ordinary rows separately, so a
		// recycled view handed to getView already has the layout its type expects.
		return 2;
	}

	public int getItemViewType(int position)
	{
		// For example, highlightIndex 3 makes row 3 type 1 and every other row type 0, while a
		// highlightIndex of 0 or below makes all rows type 0; this test matches the layout choice
		// in getView.
		return (fragment.highlightIndex > 0 && fragment.highlightIndex == position) ? 1 : 0;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		NewsFeedViewHolder holder;
		// A null view means a fresh row must be inflated and its children looked up once;
		// otherwise the holder saved in the tag is reused.
		if (view == null)
		{
			// The highlighted layout is used only when highlightIndex is above 0, so a match at
			// index 0 gets the ordinary layout.
			if (fragment.highlightIndex > 0)
			{
				holder = new NewsFeedViewHolder(fragment);
				if (fragment.highlightIndex == position)
				{
					view = fragment.inflater.inflate(R.layout.dish_message_infro_addview, parent, false);

					holder.nicknameView = (TextView) view.findViewById(R.id.textView_dish_infro_nickname_add);
					holder.contentView = (TextView) view.findViewById(R.id.textView_dish_infro_content_add);
					holder.avatarView = (CircleImageView) view.findViewById(R.id.imageView_dish_infro_userimage_add);
					holder.imageView = (ImageView) view.findViewById(R.id.imageView_dish_infro_url_add);
				}
				else
				{
					view = fragment.inflater.inflate(R.layout.dish_message_infro_item, parent, false);
					holder.nicknameView = (TextView) view.findViewById(R.id.textView_dish_infro_nickname);
					holder.contentView = (TextView) view.findViewById(R.id.textView_dish_infro_content);
					holder.avatarView = (CircleImageView) view.findViewById(R.id.imageView_dish_infro_userimage);
					holder.imageView = (ImageView) view.findViewById(R.id.imageView_dish_infro_url);
				}
			}
			else
			{
				view = fragment.inflater.inflate(R.layout.dish_message_infro_item, parent, false);

				holder = new NewsFeedViewHolder(fragment);

				holder.nicknameView = (TextView) view.findViewById(R.id.textView_dish_infro_nickname);
				holder.contentView = (TextView) view.findViewById(R.id.textView_dish_infro_content);
				holder.avatarView = (CircleImageView) view.findViewById(R.id.imageView_dish_infro_userimage);
				holder.imageView = (ImageView) view.findViewById(R.id.imageView_dish_infro_url);
			}

			// Storing the holder as the tag is what lets the recycled-view branch skip
			// findViewById.
			view.setTag(holder);
			// The avatar carries its row position so AvatarClickListener can find the item. It is
			// set again on reuse because a recycled view may now show another row.
			holder.avatarView.setTag(Integer.valueOf(position));
		}
		else
		{
			// This cast relies on every view reaching this branch having been created above, where
			// a holder is always set as its tag.
			holder = (NewsFeedViewHolder) view.getTag();
			holder.avatarView.setTag(Integer.valueOf(position));
		}

		// Items are cast to JSONObject, and position must be below items.size().
		JSONObject jsonObj = (JSONObject) fragment.items.get(position);
		try
		{
			// getJSONObject and getString throw JSONException when a key is missing. The catch
			// then skips the rest of the binding, so fields not yet set keep what a recycled view
			// showed before.
			JSONObject userInfoObj = jsonObj.getJSONObject("user_info");
			holder.nicknameView.setText(userInfoObj.getString("nick_name"));
			String strUserVer = userInfoObj.getString("image_ver");
			// An image_ver of "0" means there is no image, so a bundled default is shown instead
			// of downloading.
			if (strUserVer.equals("0"))
				holder.avatarView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getMan_default_image());
			else
			{
				// The trailing null, null, 0 fill the parent id, parent version and parent type
				// slots, which avatars do not use.
				fragment.downloadImage(holder.avatarView, userInfoObj.getString("_id"), strUserVer,
						3, null, null, 0);
			}

			// created_at is formatted by CommonFun.setTime and placed at the start of every
			// content line.
			long createdAt = jsonObj.getLong("created_at");
			// This string is computed once and used as the prefix of the content line in every
			// case below.
			String strTime = CommonFun.setTime(createdAt);

			// image types: 0 eatery, 1 dish, 2 comment, 3 user head
			String action = jsonObj.getString("act");
			// An act value not listed here sets only the nickname and avatar.
			switch (action)
			{
					// A follow entry names the followed user and shows that user's avatar as the
					// side image, downloaded with type 3 like the row's own avatar.
					case "follow":
					{
						JSONObject otherUserInfoObj = jsonObj.getJSONObject("other_user_info");
						String strContent = strTime + fragment.getString(R.string.follow_str)
								+ otherUserInfoObj.getString("nick_name");
						holder.contentView.setText(strContent);

						String strImageVer = otherUserInfoObj.getString("image_ver");
						if (strImageVer.equals("0"))
							holder.imageView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getMan_default_image());
						else
						{
							fragment.downloadImage(holder.imageView, otherUserInfoObj.getString("_id"), strImageVer,
									3, null, null, 0);
						}
						break;
					}
					case "add_dish_comment":
					{
						JSONObject dishInfoObj = jsonObj.getJSONObject("dish_info");
						String strContent = strTime + fragment.getString(R.string.comment_str)
								+ dishInfoObj.getString("name") + fragment.getString(R.string.dish_str);
						holder.contentView.setText(strContent);

						// Fallback order is comment image, then dish image, then dish default. A
						// comment image also passes the dish id and version as its type-1 parent.
						String strImageVer = jsonObj.getString("comment_image_ver");
						// Worked case: comment_image_ver "0" and dish image_ver "5" download the
						// dish image at version 5 as type 1; if both are "0" the dish default
						// bitmap is shown.
						if (strImageVer.equals("0"))
						{
							strImageVer = dishInfoObj.getString("image_ver");
							if (strImageVer.equals("0"))
								holder.imageView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getDish_default_image());
							else
							{
								fragment.downloadImage(holder.imageView, dishInfoObj.getString("_id"), strImageVer,
										1, null, null, 0);
							}
						}
						else
						{
							fragment.downloadImage(holder.imageView, jsonObj.getString("comment_id"), strImageVer,
									2, dishInfoObj.getString("_id"),
									dishInfoObj.getString("image_ver"), 1);
						}
						break;
					}
					case "reply_comment":
					{
						// commenter is fetched first, so it must be present even when
						// other_user_info supplies the name; a missing commenter throws before the
						// content is set.
						JSONObject otherUserInfoObj = jsonObj.getJSONObject("commenter");
						String strContent;
						// The name shown comes from other_user_info when present, otherwise from
						// commenter.
						if (jsonObj.isNull("other_user_info"))
							strContent = strTime + fragment.getString(R.string.reply_str)
									+ otherUserInfoObj.getString("nick_name")
									+ fragment.getString(R.string.commented_str);
						else
						{
							otherUserInfoObj = jsonObj.getJSONObject("other_user_info");
							strContent = strTime + fragment.getString(R.string.reply_str)
									+ otherUserInfoObj.getString("nick_name")
									+ fragment.getString(R.string.commented_str);
						}
						holder.contentView.setText(strContent);

						// This action reads the top-level image_ver, not comment_image_ver.
						String strImageVer = jsonObj.getString("image_ver");
						// dish_info is read before the version check, so it is required even when
						// the comment image is the one downloaded.
						JSONObject dishInfoObj = jsonObj.getJSONObject("dish_info");
						if (strImageVer.equals("0"))
						{
							strImageVer = dishInfoObj.getString("image_ver");
							if (strImageVer.equals("0"))
								holder.imageView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getDish_default_image());
							else
							{
								fragment.downloadImage(holder.imageView, dishInfoObj.getString("_id"), strImageVer,
										1, null, null, 0);
							}
						}
						else
						{
							fragment.downloadImage(holder.imageView, jsonObj.getString("comment_id"), strImageVer,
									2, dishInfoObj.getString("_id"),
									dishInfoObj.getString("image_ver"), 1);
						}
						break;
					}
					case "fav_dish":
					{
						JSONObject dishInfoObj = jsonObj.getJSONObject("dish_info");
						// Favouriting a dish has no comment image, so only the dish version and
						// the dish default are considered.
						String strContent = strTime + fragment.getString(R.string.fav_str) + dishInfoObj.getString("name") + fragment.getString(R.string.dish_str);
						holder.contentView.setText(strContent);

						String strImageVer = dishInfoObj.getString("image_ver");
						if (strImageVer.equals("0"))
							holder.imageView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getDish_default_image());
						else
							fragment.downloadImage(holder.imageView, dishInfoObj.getString("_id"), strImageVer, 1, null, null, 0);

						break;
					}
					case "add_eatery_comment":
					{
						// Eatery comments mirror dish comments but fall back to the eatery image,
						// type 0, and the eatery default bitmap.
						JSONObject eateryInfoObj = jsonObj.getJSONObject("eatery_info");
						String strContent = strTime + fragment.getString(R.string.comment_str)
								+ eateryInfoObj.getString("name") + fragment.getString(R.string.eatery_str);
						holder.contentView.setText(strContent);

						// Same fallback as for dish comments, but the parent is the eatery with
						// type 0.
						String strImageVer = jsonObj.getString("comment_image_ver");
						if (strImageVer.equals("0"))
						{
							strImageVer = eateryInfoObj.getString("image_ver");
							if (strImageVer.equals("0"))
								holder.imageView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getEatery_default_image());
							else
							{
								fragment.downloadImage(holder.imageView, eateryInfoObj.getString("_id"),
										strImageVer, 0, null, null, 0);
							}
						}
						else
						{
							// The comment image is type 2, with the eatery id, eatery version and
							// parent type 0 passed as its parent.
							fragment.downloadImage(holder.imageView, jsonObj.getString("comment_id"), strImageVer,
									2, eateryInfoObj.getString("_id"),
									eateryInfoObj.getString("image_ver"), 0);
						}
						break;
					}
					case "fav_eatery":
					{
						JSONObject eateryInfoObj = jsonObj.getJSONObject("eatery_info");
						String strContent = strTime + fragment.getString(R.string.fav_str)
								+ eateryInfoObj.getString("name") + fragment.getString(R.string.eatery_str);
						holder.contentView.setText(strContent);

						String strImageVer = eateryInfoObj.getString("image_ver");
						// As with fav_dish, only the eatery's own version decides between a
						// download and the eatery default.
						if (strImageVer.equals("0"))
							holder.imageView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getEatery_default_image());
						else
							fragment.downloadImage(holder.imageView, eateryInfoObj.getString("_id"), strImageVer, 0, null, null, 0);
						break;
					}
					case "like_dish_comment":
					{
						// The name shown is the user from other_user_info.
						JSONObject staffObj = jsonObj.getJSONObject("other_user_info");
						// The content line wraps the nickname between the gei_str and zan_str
						// resources.
						String strContent = strTime + fragment.getString(R.string.gei_str)
								+ staffObj.getString("nick_name") + fragment.getString(R.string.zan_str);
						holder.contentView.setText(strContent);
						// Same fallback order as reply_comment, using the top-level image_ver.
						String strImageVer = jsonObj.getString("image_ver");
						// Despite its name, dishImageVer holds the whole dish_info object, whose
						// _id and image_ver are read below.
						JSONObject dishImageVer = jsonObj.getJSONObject("dish_info");

						if (strImageVer.equals("0"))
						{
							strImageVer = dishImageVer.getString("image_ver");
							if (strImageVer.equals("0"))
								holder.imageView.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getDish_default_image());
							else
							{
								fragment.downloadImage(holder.imageView, dishImageVer.getString("_id"), strImageVer,
										1, null, null, 0);
							}
						}
						else
						{
							fragment.downloadImage(holder.imageView, jsonObj.getString("comment_id"), strImageVer,
									2, dishImageVer.getString("_id"),
									dishImageVer.getString("image_ver"), 1);
						}
						break;
					}
				}
		}
		catch (JSONException e)
		{
			// The exception is only printed, and the partly filled row is still returned.
			e.printStackTrace();
		}

		// A new listener is attached on every bind.
		holder.avatarView.setOnClickListener(new AvatarClickListener(this));
		// The returned view is the same one that holds the holder tag, so the list can pass it
		// back here for reuse.
		return view;
	}
}
