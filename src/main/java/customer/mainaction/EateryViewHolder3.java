/*
 * Holds the eight views of one eatery result row, found once at inflation so that
 * EateryListAdapter3 can rebind a recycled row without looking them up again.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.TextView;

class EateryViewHolder3 {

	
	final DishListFragment2 fragment;
	TextView name;
	TextView location;
	TextView distance;
	TextView flavor;
	TextView environment;
	TextView service;
	TextView price;
	ImageView photo;
	
	EateryViewHolder3(DishListFragment2 fragment) {
		this.fragment = fragment;
	}

}
