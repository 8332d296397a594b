/*
 * Binds dish reviews into list rows. Each row shows the review text, dish name, price and image, a
 * taste rating, region and eatery, time, a like count, and like and collect icons. Row data come
 * from the activity's commentItems, while topList, likeList and replyList are read at the same
 * position. A CateViewHolder holding the row position is set as the tag on the clickable views.
 * That lets the listeners, created once per inflated row, find the current item even after the row
 * is recycled.
 */
package chi.customer.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

class CateEvaluateAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the data lists. getCount follows commentItems only, so topList, likeList and replyList
	 * need at least as many entries. A short list throws during binding, and the catch leaves the
	 * row partly filled.
	 */
	final CateEvaluateActivity activity;

	CateEvaluateAdapter(CateEvaluateActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}


	@Override
	public int getCount() {
		return activity.commentItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	// 重写getView方法
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateEvaluateViewHolder holder = null;
		CateViewHolder cateHolder = null;
		if (convertView == null)// 如果无可重用的视图
		{
			holder = new CateEvaluateViewHolder(activity);
			LayoutInflater mInflater = activity.getLayoutInflater();
			// 加载视图布局
			convertView = mInflater.inflate(R.layout.evaluate_catelistview_content, parent, false);
			// 初始化holder的对象
			holder.serviceText = (TextView) convertView
					.findViewById(R.id.textView_Mycate_price);
			holder.environmentText = (TextView) convertView.findViewById(R.id.textView_cate_name);
			holder.tasteText = (TextView) convertView.findViewById(R.id.txt_eateryName);
			holder.tasteText.getPaint().setFakeBoldText(true);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.textview_cate_content);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.textview_good_number);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.textview_cate_transmit);
			holder.distanceText = (TextView) convertView.findViewById(R.id.cate_RatingBarNumber);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.cate_RatingBar);
			holder.commentText = (TextView) convertView.findViewById(R.id.cateEvaluate_time);
			holder.photoView = (ImageView) convertView.findViewById(R.id.imageview_cate_has_collection);
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.cate);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_good);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.imageview_has_good);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.imageview_cate_mycollection);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.good_layout);

			// The tag keeps only this holder. On reuse the CateViewHolder is recovered from
			// thumbView's tag, which the binding below sets.
			convertView.setTag(holder);//存入holder容器里面缓存

			cateHolder = new CateViewHolder(activity);
			cateHolder.dishImageView = holder.thumbView;
			cateHolder.collectedIcon = holder.photoView;
			cateHolder.collectIcon = holder.badgeView;
			cateHolder.goodIcon = holder.iconView;
			cateHolder.goodedIcon = holder.deleteView;
			cateHolder.goodCountView = holder.nameText;
			cateHolder.cateNameView = holder.environmentText;
			cateHolder.itemView = convertView;

			// None of these listeners stores a position; each reads the CateViewHolder from the
			// clicked view's tag at click time.
			holder.infoLayout.setOnClickListener(new LikeClickListener(this));//评论点赞
			holder.badgeView.setOnClickListener(new CollectClickListener(this));//收藏

			holder.photoView.setOnClickListener(new UncollectClickListener(this));//取消收藏

			holder.addressText.setOnClickListener(new ShareClickListener2(this));//分享  shareClickListener


		} else {//重用convertView视图
			//获取缓存在convertView中的视图
			holder = (CateEvaluateViewHolder) convertView.getTag();
			//得到viewholder对象
			cateHolder = (CateViewHolder) holder.thumbView.getTag();
		}

		// Set on every bind, for new and reused rows alike, so a recycled row's listeners act on
		// the item it now shows. The thumbView tag must stay set because reuse depends on it.
		cateHolder.position = position;
		holder.infoLayout.setTag(cateHolder);
		holder.badgeView.setTag(cateHolder);
		holder.photoView.setTag(cateHolder);
		holder.thumbView.setTag(cateHolder);
		holder.tasteText.setTag(cateHolder);
		holder.iconView.setTag(cateHolder);
		holder.deleteView.setTag(cateHolder);
		holder.addressText.setTag(cateHolder);

		// 设置数据到View中
		try {
			// The placeholder goes in first so a recycled row doesn't keep the previous item's
			// image while a load is pending or after a parse failure.
			holder.thumbView.setImageResource(R.drawable.black_image);
			JSONObject item = (JSONObject) activity.commentItems.get(position);
			//设置评论内容
			String content = item.getString("content");
			holder.priceText.setText(content);
			String eateryName = item.getJSONObject("eatery_info").getString("name");
			String eaterAddress = item.getJSONObject("location_info").getString("region_name");
			// Drops the text up to and including the first space, twice, so "A B C D" becomes "C
			// D". With no space, indexOf gives -1 and substring(0) leaves the text unchanged.
			int loop = 0;
			while (loop < 2) {
				int off = eaterAddress.indexOf(" ");
				eaterAddress = eaterAddress.substring(off + 1);
				loop += 1;
			}
			holder.tasteText.setText(eaterAddress + " · " + eateryName);
			// The integer taste score is widened to float, so a score of 4 shows as "4.0" and sets
			// four stars.
			float ratingBarValue = item.getInt("taste");
			//设置菜式评价的数值
			holder.distanceText.setText("" + ratingBarValue);
			holder.ratingBar.setRating(ratingBarValue);
			JSONObject dishInfo = item.getJSONObject("dish_info");
			String dishName = dishInfo.getString("name");
			//设置菜式名称
			holder.environmentText.setText(CommonFun.ToDBC(dishName));
			String dishPrice = dishInfo.getJSONObject("price").getString("default");
			String strDishPrice = CommonFun.fromFenToYuan(dishPrice);
			//设置菜式的价格
			holder.serviceText.setText(strDishPrice);
			String strImageVer = item.getString("image_ver");
			String strDishId = item.getJSONObject("dish_info").getString("_id");
			String strDishImageVer = item.getJSONObject("dish_info").getString("image_ver");
			// A review image_ver other than "0" loads the review's own image by its _id and also
			// passes the dish id and version. Otherwise a dish image_ver other than "0" loads the
			// dish image. Otherwise the application's default dish bitmap is shown.
			if (!strImageVer.equals("0")) {
				activity.loadImage(holder.thumbView, item.getString("_id"),
						true, strImageVer, true, strDishId, strDishImageVer);

			} else {
				if (!strDishImageVer.equals("0"))
					activity.loadImage(holder.thumbView, strDishId, true, strDishImageVer, false, null, null);
				else {
					//设置默认的菜式图片
					holder.thumbView.setImageBitmap(((CustomApplication) activity.getApplication()).getDish_default_image());
				}
			}
			//设置评论的时间
			long longCreateTime = item.optLong("created_at", 0);
			// A missing created_at reads as 0 through optLong and is never passed to setTime.
			if (longCreateTime == 0)
				holder.commentText.setText("null");
			else {
				String strCreateTime = CommonFun.setTime(longCreateTime);
				holder.commentText.setText(strCreateTime);
			}
			//设置点赞的数量
			if ((Integer) activity.topList.get(position) <= 0)
				holder.nameText.setText("赞");
			else
				holder.nameText.setText("" + activity.topList.get(position));
			//设置菜式的点击响应
			holder.thumbView.setOnClickListener(activity);
			holder.tasteText.setOnClickListener(activity);
			// A true replyList entry hides the collect icon and shows the other icon, whose
			// listener calls checkFavorite.
			if ((Boolean) activity.replyList.get(position)) {
				holder.badgeView.setVisibility(View.GONE);
				holder.photoView.setVisibility(View.VISIBLE);
			} else {
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.photoView.setVisibility(View.GONE);
			}
			// LikeClickListener reads this same likeList entry to choose between resetLike and
			// likeComment.
			if ((Boolean) activity.likeList.get(position)) {
				cateHolder.goodIcon.setVisibility(View.GONE);
				cateHolder.goodedIcon.setVisibility(View.VISIBLE);
			} else {
				cateHolder.goodIcon.setVisibility(View.VISIBLE);
				cateHolder.goodedIcon.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			// A failure only prints the trace. Views set before it keep their values, and the row
			// is still returned.
			ex.printStackTrace();
		}

		return convertView;
	}

}
