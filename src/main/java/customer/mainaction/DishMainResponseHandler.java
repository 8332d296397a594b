/*
 * Handles the nearby-eatery search reply for NearbyEateryFragment. On code 0 it replaces or
 * appends the page of JSON eateries, installs or refreshes the adapter, and sets the pull mode
 * from the page size. Other codes show the server's msg. It also records the position used, and
 * every success path ends the refresh animation.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishMainResponseHandler implements WebServiceConnectGet.HttpTaskHandler {
    final NearbyEateryFragment fragment;

    DishMainResponseHandler(NearbyEateryFragment nearbyeatery) {
        fragment = nearbyeatery;
    }

    @Override
    public void taskFailed(int errCode) {
        fragment.hideProgress();
        fragment.eateryList.onRefreshComplete();
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
    }

    @Override
    public void taskSuccessful(String result) {
        // Remembers the position this reply belongs to, before parsing, so later movement checks
        // compare against it even if parsing fails.
        fragment.lastLongitude = fragment.longitude;
        fragment.lastLatitude = fragment.latitude;
        JSONArray jsonArray;
        JSONObject eatery;
        int len;

        fragment.hideProgress();

        try {
            JSONObject response = new JSONObject(result);
            if (response.getInt("code") == 0) {
                // A first page replaces the list, and later pages are appended to it.
                if (fragment.nextPage == 0)
                    fragment.eateries.clear();

                jsonArray = response.getJSONArray("data");
                len = jsonArray.length();


                for (int i = 0; i < len; i++) {
                    eatery = jsonArray.getJSONObject(i);

                    fragment.eateries.add(eatery);
                }

                if (len > 0) {
                    if (fragment.nextPage == 0) {
                        fragment.eateryList.setAdapter(fragment.adapter);
                    }
                    else {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.eateryList.onRefreshComplete();

                    // A page under 10 items is treated as the last one, so pull-up is turned off;
                    // for example, 10 then 4 items leave 14 rows, nextPage at 2 and only pull-down
                    // enabled.
                    if (len < 10) {
                        fragment.eateryList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    else {
                        fragment.eateryList.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    fragment.nextPage++;
                }
                else {
                    // An empty first page still installs the adapter, so the list shows as empty
                    // after a cleared reload.
                    if (fragment.nextPage == 0) {
                        fragment.eateryList.setAdapter(fragment.adapter);
                    }
                    fragment.eateryList.onRefreshComplete();
                    fragment.eateryList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                CommonFun.myToast(fragment.getActivity(), response.getString("msg"),
                        Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after every path, including a JSON parse failure, so the refresh indicator never
        // stays spinning.
        fragment.eateryList.onRefreshComplete();
    }
}
