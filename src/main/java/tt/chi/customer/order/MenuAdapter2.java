/*
 * Binds each dish JSON object in the fragment's menus list to a row with a styled name-and-price
 * line, a description, a sold-out badge, a portion stepper and an asynchronously loaded image. Row
 * views are inflated once and reused through the ViewHolder stored as their tag. One CountHolder
 * per row is the tag of its add, subtract and init buttons, so the click listeners can find the
 * position and count view. Each bind also rewrites the fragment's counts and soldOutFlags entries
 * for that position.
 */
package tt.chi.customer.order;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class MenuAdapter2 extends BaseAdapter {
	final MenuFragment fragment;

	MenuAdapter2(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.menus.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the menu object; callers read menus directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CountHolder countHolder = null;
		// A fresh row gets new holders here. A recycled row recovers its holders from its tags,
		// taking the CountHolder from the add button's tag set at the end of the previous bind.
		if (convertView == null) {
			holder = new ViewHolder(fragment);
			convertView = fragment.inflater.inflate(R.layout.order_menu_item,
					null);
			holder.addButton = (ImageView) convertView
					.findViewById(R.id.add_menu);
			holder.subtractButton = (ImageView) convertView
					.findViewById(R.id.substract_menu);
			holder.initButton = (ImageView) convertView
					.findViewById(R.id.init_menu);
			holder.countView = (TextView) convertView
					.findViewById(R.id.textView_menu_item_count);
			holder.dishName = (TextView) convertView
					.findViewById(R.id.textView_menu_item_dishName);
			holder.description = (TextView) convertView
					.findViewById(R.id.textView_menu_item_Description);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageView_menu_item_food);
			holder.soldImage = (ImageView) convertView
					.findViewById(R.id.imageView_menu_item_sold);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rtl_dishmain);
			convertView.setTag(holder);// 持有技巧一，holder引用
			// This is the position DishClickListener reads, so it is refreshed on both paths.
			holder.container.setTag(position);
			countHolder = new CountHolder(fragment);
			countHolder.countView = holder.countView;
			countHolder.addButton = holder.addButton;
			countHolder.subtractButton = holder.subtractButton;
			countHolder.initButton = holder.initButton;
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.container.setTag(position);
			countHolder = (CountHolder) holder.addButton.getTag();
			// Clears the previous dish's picture so a recycled row does not show it while the new
			// image loads.
			holder.image.setImageBitmap(fragment.defaultImage);
		}

		JSONObject row = (JSONObject) fragment.menus.get(position);
		try {
			String dishName = row.optString("name");
			int dishNameLength = dishName.length();
			String dishPriceTag = "   ￥";
			int dishPriceTagLength = dishPriceTag.length();
			String dishPrice = CommonFun.fromFenToYuan(row.optJSONObject(
					"price").optString("default"));
			SpannableString dishNamePriceStyle = new SpannableString(dishName
					+ dishPriceTag + dishPrice);
			// For a name Tofu (4 chars) and a tag of three spaces plus ￥ (4 chars), the spans
			// cover 0–4 for the name, 4–8 for the tag and 8 onward for the price.
			dishNamePriceStyle.setSpan(new TextAppearanceSpan(fragment
					.getActivity(), R.style.text_menu_style_name), 0,
					dishNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dishNamePriceStyle.setSpan(new TextAppearanceSpan(fragment
					.getActivity(), R.style.text_menu_style_price_tag),
					dishNameLength, dishNameLength + dishPriceTagLength,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dishNamePriceStyle.setSpan(new TextAppearanceSpan(fragment
					.getActivity(), R.style.text_menu_style_price),
					dishNameLength + dishPriceTagLength, dishNameLength
							+ dishPriceTagLength + dishPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.dishName.setText(dishNamePriceStyle,
					TextView.BufferType.SPANNABLE);
			holder.description.setText(row.getString("description"));
			// When soldOutIds is non-empty, the flag becomes true on the first matching id and
			// false otherwise. When it is empty, the flag keeps its earlier value.
			if (fragment.soldOutIds.size() > 0) {
				for (int i = 0; i < fragment.soldOutIds.size(); i++) {
					if (row.getString("_id").equals(fragment.soldOutIds.get(i))) {
						fragment.soldOutFlags.set(position, true);
						break;
					} else {
						fragment.soldOutFlags.set(position, false);
					}
				}
			}
			if ((Boolean) fragment.soldOutFlags.get(position)) {
				holder.soldImage.setVisibility(View.VISIBLE);
				holder.addButton.setVisibility(View.GONE);
				holder.subtractButton.setVisibility(View.GONE);
				holder.initButton.setVisibility(View.GONE);
				holder.countView.setVisibility(View.GONE);
			} else {
				holder.soldImage.setVisibility(View.GONE);
				holder.addButton.setVisibility(View.VISIBLE);
				holder.subtractButton.setVisibility(View.VISIBLE);
				holder.initButton.setVisibility(View.VISIBLE);
				holder.countView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// A failure in the block above is only printed, and the rest of the bind still runs.
			e.printStackTrace();
		}
		// The shared holder is updated in place, so listeners on a recycled row read the new
		// position when clicked.
		countHolder.position = position;
		holder.addButton.setTag(countHolder);
		holder.subtractButton.setTag(countHolder);
		holder.initButton.setTag(countHolder);// 计数
		TextView countText = countHolder.countView;
		int realPosition = countHolder.position;// 返回position的值
		int countnum = 0;

		// The count comes from portionsById keyed by dish _id. It is 0 when no key matches or the
		// id could not be read, and counts[position] is set to the same value.
		if (fragment.portionsById.size() > 0) {
			String id = null;
			try {
				id = ((JSONObject) fragment.menus.get(realPosition))
						.getString("_id");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Set set = fragment.portionsById.keySet();
			for (Iterator iterator = set.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				if (key.equals(id)) {
					countnum = (Integer) fragment.portionsById.get(id);
					fragment.counts.set(position, countnum);
					break;
				}
				countnum = 0;
				fragment.counts.set(position, countnum);
			}
		} else {
			fragment.counts.set(position, 0);
		}
		// 根据菜品份数决定显示图片
		if (countnum == 0) {
			// init为显示，add和substract为不显示
			if ((Boolean) fragment.soldOutFlags.get(position)) {
				holder.initButton.setVisibility(View.GONE);
			} else {
				holder.initButton.setVisibility(View.VISIBLE);
			}
			holder.addButton.setVisibility(View.GONE);
			holder.subtractButton.setVisibility(View.GONE);
			holder.countView.setVisibility(View.GONE);
		} else {
			// init为不显示，add和substract为显示
			holder.initButton.setVisibility(View.GONE);
			// A non-zero count shows the stepper even for a sold-out dish, overriding the hiding
			// done above.
			holder.addButton.setVisibility(View.VISIBLE);
			holder.subtractButton.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.VISIBLE);
		}

		countText.setText(countnum + "");
		// 进行异步读取图片
		try {
			String imageVer = row.getString("image_ver");
			// An image_ver of "0" selects the application's default dish image. Any other version
			// starts an asynchronous load keyed by the dish _id and that version.
			if (!imageVer.equals("0")) {
				fragment.loadDishImage(holder.image, row.getString("_id"), imageVer);
			} else {
				holder.image
						.setImageBitmap(((CustomApplication) fragment
								.getActivity().getApplication())
								.getDish_default_image());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// New listener instances are attached on every bind, and each reaches the fragment through
		// this adapter.
		holder.addButton.setOnClickListener(new AddClickListener(this));
		holder.subtractButton.setOnClickListener(new SubtractClickListener(
				this));
		holder.initButton.setOnClickListener(new InitClickListener(this));
		holder.container.setOnClickListener(new DishClickListener(this));
		return convertView;
	}

}
