/*
 * Orders menu JSON rows by user_valuation.taste, highest first. A missing field prints the
 * exception and leaves the unread values at 0, so such rows sort as 0.
 */
package tt.chi.customer.order;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按口味评分降序排列比较器.
 */
public final class TasteComparator implements Comparator {  
	public int compareTaste(JSONObject first, JSONObject second) {
		double me = 0, another = 0;
		try {
			me = first.getJSONObject("user_valuation").getDouble("taste");
			another = second.getJSONObject("user_valuation").getDouble("taste");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (me > another) {
			return -1;
		} else if (me < another) {
			return 1;
		} else {
			return 0;
		}
    }

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTaste((JSONObject)arg0, (JSONObject)arg1);
	}
}
