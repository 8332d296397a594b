/*
 * Holds the nickname, content, avatar and image views of one feed row, together with the fragment
 * that owns the list.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class NewsFeedViewHolder
{
	TextView nicknameView;
	TextView contentView;
	CircleImageView avatarView;
	ImageView imageView;
	final NewsFeedFragment fragment;

	NewsFeedViewHolder(NewsFeedFragment fragment)
	{
		this.fragment = fragment;
	}
}
