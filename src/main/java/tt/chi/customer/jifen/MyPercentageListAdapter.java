/*
 * Binds the rows of one of the percentage screen's two lists to percentage_item views. The
 * listType given at construction picks the data: 1 reads the activity's userItems, and any other
 * value reads its eateryItems. Each row shows today's credit with a plus sign, the total credit
 * and a name, reusing a MyPercentageViewHolder stored as the view's tag.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import customer.mainaction.R;

class MyPercentageListAdapter extends BaseAdapter {

	final MyPercentageActivity activity;

	// 1表示用户列表，其他表示商家列表
	private int listType;
	/**
	 * Holds the holder of the row currently being bound; it is reset on every getView call.
	 */
	private MyPercentageViewHolder itemHolder;

	MyPercentageListAdapter(MyPercentageActivity act, int type) {
		activity = act;
		listType = type;
	}

	@Override
	public int getCount() {

		return ((1 == listType) ? activity.userItems.size() : activity.eateryItems.size());
	}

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
		if (convertView == null) {
			itemHolder = new MyPercentageViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.percentage_item, null);
			itemHolder.nameView = ((TextView) convertView.findViewById(R.id.name_tv));

			itemHolder.todayAddView = ((TextView) convertView.findViewById(R.id.today_add));
			itemHolder.totalView = ((TextView) convertView.findViewById(R.id.total_tv));
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (MyPercentageViewHolder) convertView.getTag();
		}

		try {
			JSONObject row = null;
			if (1 == listType) {
				row = (JSONObject) activity.userItems.get(position);
			} else {
				row = (JSONObject) activity.eateryItems.get(position);
			}

			// Missing credit values default to 0, so such a row shows "+0.00" and "0.00", while
			// 12.5 would show "+12.50".
			double creditAdd = row.optDouble("credit_today", 0.00);
			String creditString = "+" + String.format("%.2f", creditAdd);
			itemHolder.todayAddView.setText(creditString);

			double creditTotal = row.optDouble("credit_total", 0.00);
			String creditTotalString = String.format("%.2f", creditTotal);
			itemHolder.totalView.setText(creditTotalString);

			// Both lists prefer referee_nick_name; only when it is empty does a user row fall back
			// to nick_name and an eatery row to eatery_name.
			if (1 == listType) {
				String nickName = row.optString("referee_nick_name");
				if (null == nickName || "".equals(nickName)) {
					nickName = row.optString("nick_name");
				}
				itemHolder.nameView.setText(nickName);
			} else {
				String eateryName = row.optString("referee_nick_name");
				if (null == eateryName || "".equals(eateryName)) {
					eateryName = row.optString("eatery_name");
				}
				itemHolder.nameView.setText(eateryName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
