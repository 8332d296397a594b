package tt.chi.customer.order;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders dish JSON objects with the larger sort_in_type score first.
 */
class MenuListSortComparator implements Comparator {
    final MenuList menuList;

    MenuListSortComparator(MenuList menuList) {
        this.menuList = menuList;
    }


    public int compare(Object lhs, Object rhs) {
        return compareJsonByKey((JSONObject)lhs, (JSONObject)rhs);
    }

    public int compareJsonByKey(JSONObject jsonLhs, JSONObject jsonRhs) {
        if (menuList.sortKey != null) {
            try {
                long score1;
                if (jsonLhs.getJSONObject("sort_in_type") == null){
                    score1 = jsonLhs.getLong("created_at");
                } else{
                    score1 = jsonLhs.getJSONObject("sort_in_type").getLong(menuList.sortKey);
                }
                long score2;
                if (jsonRhs.getJSONObject("sort_in_type") == null){
                    score2 = jsonRhs.getLong("created_at");
                } else{
                    score2 = jsonRhs.getJSONObject("sort_in_type").getLong(menuList.sortKey);
                }
                // Returns 1 when lhs is lower or equal, so larger scores sort earlier. The result
                // is never 0.
                if (score1 <= score2) {
                    return 1;
                } else {
                    return -1;
                }
            } catch (JSONException e){
                // If a key is missing or not a number in either object, the result is 1, placing
                // lhs after rhs.
                e.printStackTrace();
                return 1;
            }
        } else {
            // Without a sortKey every comparison returns -1.
            return -1;
        }
    }
}
