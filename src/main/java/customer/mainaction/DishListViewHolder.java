/*
 * Caches the seven child views of one result row, so DishListAdapter2 can refill a recycled row
 * without looking them up again.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 数据列表适配器的对应holder
 */
class DishListViewHolder {
	
	final DishListFragment owner;
	
	DishListViewHolder(DishListFragment owner){
		this.owner = owner;
	}
	
	ImageView photo; //图片
	RatingBar ratingBar; //评分
	TextView distanceView; //距离
	TextView priceView; //价格
	TextView nameView; //菜名
	TextView locationView; //地址
	TextView commentCountView; //评论数目
}
