/*
 * Binds each credit-history row in the activity's items list to a jifen_list_detail view. Each row
 * is a JSONObject and shows the added credit, then a label from the activity's getTypeLabel
 * followed by the amount, then the creation date. Row views are recycled through a
 * JifenListDetailViewHolder stored as the view's tag.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

import customer.mainaction.R;

class JifenListDetailAdapter extends BaseAdapter {

	final JifenListDetailActivity activity;

	JifenListDetailAdapter(JifenListDetailActivity act) {
		activity = act;
	}

	public int getCount() {
		return activity.items.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the JSON row, so callers that need the data must read
		// activity.items.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			// The holder for the row being bound is kept in the activity's creditAdapter field and
			// is replaced on every call.
			activity.creditAdapter = new JifenListDetailViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.jifen_list_detail, null);
			activity.creditAdapter.creditAddView = ((TextView) convertView.findViewById(R.id.creit_add));
			activity.creditAdapter.contentView = ((TextView) convertView.findViewById(R.id.content));
			activity.creditAdapter.dateView = ((TextView) convertView.findViewById(R.id.date));
			convertView.setTag(activity.creditAdapter);
		} else {
			activity.creditAdapter = (JifenListDetailViewHolder) convertView.getTag();
		}

		try {
			JSONObject json = (JSONObject) activity.items.get(position);
			double creditAdd = json.optDouble("credit_add");
			// For a credit_add of 3.456 this gives "+3.46", and the content line ends in "3.46"; a
			// missing value yields NaN from optDouble.
			String creditString = "+" + String.format("%.2f", creditAdd);
			activity.creditAdapter.creditAddView.setText(creditString);
			String creditType = json.optString("credit_type");
			String contentString = activity.getTypeLabel(creditType) + String.format("%.2f", creditAdd);
			activity.creditAdapter.contentView.setText(contentString);

			long createdAt = json.getLong("created_at");
			// created_at is read as epoch milliseconds and shown as eight digits, year then month
			// then day, with no separators; a missing value throws and leaves the recycled date
			// text unchanged.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			Calendar cl = Calendar.getInstance();
			cl.setTimeInMillis(createdAt);
			String dateString = df.format(cl.getTime());
			activity.creditAdapter.dateView.setText(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
