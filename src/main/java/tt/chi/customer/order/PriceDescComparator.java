/*
 * Orders menu JSON rows by price.default, highest first. A missing field prints the exception and
 * leaves the unread values at 0, so such rows sort as price 0.
 */
package tt.chi.customer.order;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按售价降序排列比较器.
 */
public final class PriceDescComparator implements Comparator {  
	public int comparePriceDesc(JSONObject first, JSONObject second) {
		double me = 0, another = 0;
		try {
			me = first.getJSONObject("price").getDouble("default");
			another = second.getJSONObject("price").getDouble("default");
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
		return comparePriceDesc((JSONObject)arg0, (JSONObject)arg1);
	}
}
