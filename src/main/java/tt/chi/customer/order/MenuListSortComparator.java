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
        if (menuList.currentTypeId != null) {
            try {
                long score1;
                if (jsonLhs.optJSONObject("sort_in_type") == null){
                    score1 = jsonLhs.getLong("created_at");
                } else{
                    score1 = jsonLhs.getJSONObject("sort_in_type").optLong(menuList.currentTypeId, jsonLhs.getLong("created_at"));
                }
                long score2;
                if (jsonRhs.optJSONObject("sort_in_type") == null){
                    score2 = jsonRhs.getLong("created_at");
                } else{
                    score2 = jsonRhs.getJSONObject("sort_in_type").optLong(menuList.currentTypeId, jsonRhs.getLong("created_at"));
                }
                // Larger scores sort earlier; a dish without a score for this type (all of them
                // under "全部") is scored by created_at.
                return Long.compare(score2, score1);
            } catch (JSONException e){
                // If created_at is missing or not a number in either object, the result is 1,
                // placing lhs after rhs.
                e.printStackTrace();
                return 1;
            }
        } else {
            // Without a currentTypeId every comparison returns -1.
            return -1;
        }
    }
}
