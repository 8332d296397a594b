/*
 * Parses the eatery search reply for DishChooseEateryFragment into its six parallel lists, one
 * entry per eatery across each list. On code 0 a first page clears the lists, each eatery is
 * appended, the adapter is set again, and pageIndex moves forward. The page size decides whether
 * pull-up stays enabled. Network failures and non-zero codes end the refresh and show a toast.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class EateryListResponseHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishChooseEateryFragment fragment;

    EateryListResponseHandler(DishChooseEateryFragment dishchooseeatery) {
        fragment = dishchooseeatery;
    }

    @Override
    public void taskFailed(int errCode) {
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void taskSuccessful(String result) {
        // Stores the position of this reply so a later silent loadEateries can tell whether the
        // user has moved since.
        fragment.lastLongitude = fragment.longitude;
        fragment.lastLatitude = fragment.latitude;
        JSONArray jsonArray;
        JSONObject eatery;
        int len,currentIndex;

        try {
            JSONObject response = new JSONObject(result);
            if (response.getInt("code") == 0) {
                // Only a first-page reply clears old rows; this happens on a pull-down or after a
                // move resets pageIndex.
                if (fragment.pageIndex == 0 && fragment.eateryIds.size() != 0) {
                    fragment.distances.clear();
                    fragment.eateryIds.clear();
                    fragment.eateryNames.clear();
                    fragment.imageVers.clear();
                    fragment.eateryAddresses.clear();
                    fragment.seatCounts.clear();
                }

                jsonArray = response.getJSONArray("data");
                len = jsonArray.length();

                // The size before appending is the index of the first new row, used below when a
                // later page arrives.
                currentIndex = fragment.eateryIds.size();

                if (len > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        eatery = jsonArray.getJSONObject(i);

                        // The distance is cut to an int, so 153.7 becomes 153, and a missing
                        // distance (NaN) becomes 0.
                        fragment.distances.add((int)eatery.optDouble("geo_near_distance"));
                        fragment.eateryIds.add(eatery.getString("_id"));

                        fragment.eateryNames.add(eatery.optString("name"));
                        // A missing image_ver is stored as "0", which the adapter treats as no
                        // image.
                        fragment.imageVers.add(eatery.optString("image_ver","0"));
                        fragment.eateryAddresses.add(eatery.optString("address"));

                        // seats is required: an eatery without it throws here, leaving this
                        // eatery's entries in some lists but not others, and skipping the rest of
                        // the page.
                        JSONArray seatsArray = eatery.getJSONArray("seats");

                        int seatCount = 0;

                        if (seatsArray.length() > 0) {
                            for (int j = 0; j < seatsArray.length(); j++) {
                                // Seats add up across entries, so amounts 4 and 6 give 10, and an
                                // entry without amount adds 0.
                                seatCount += seatsArray.getJSONObject(j).optInt("amount");
                            }
                        }

                        fragment.seatCounts.add(seatCount);
                    }

                    // The first visible row is captured before the adapter is set again, so a
                    // later page can scroll back to it instead of jumping to the top.
                    int firstVisible = fragment.listView.getRefreshableView().getFirstVisiblePosition();
                    fragment.listView.setAdapter(fragment.adapter);
                    if (fragment.pageIndex == 0) {
                        fragment.listView.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.getView(currentIndex, null, null).invalidate();
                        fragment.listView.getRefreshableView().setSelection(firstVisible);
                    }
                    fragment.listView.onRefreshComplete();

                    // Fewer than 10 results means no further page, so only pull-down stays; a full
                    // page of 10 re-enables pull-up.
                    if (len < 10) {
                        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The counter advances only after a non-empty page, so an empty reply requests
                    // the same page again next time.
                    fragment.pageIndex++;
                } else {
                    if (fragment.pageIndex == 0) {
                        // The empty-result text is attached only for a first page; an empty later
                        // page just stops paging.
                        fragment.emptyView.setText(R.string.search_dish_null);
                        fragment.listView.setEmptyView(fragment.emptyView);
                    }

                    fragment.listView.onRefreshComplete();
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                }

            } else {
                // A non-zero code ends the refresh and shows the server's msg, leaving the lists
                // unchanged.
                fragment.listView.onRefreshComplete();
                CommonFun.myToast(fragment.getActivity(), response.getString("msg"),
                        Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
