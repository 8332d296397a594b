/*
 * Handles the response for one page of the review feed. On success it clears the fragment's lists
 * when a refresh is under way, appends one entry per record to each parallel list in the same
 * order, then sets whether more pages can be loaded and advances nextPage. An empty page, a
 * non-zero code, a JSON error or a network failure each stop the list indicators without advancing
 * the page. The progress dialog from startLoading is dismissed and nulled on both success and
 * failure.
 */
package customer.mainaction;

import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class EateryListLoadHandler implements WebServiceConnectGet.HttpTaskHandler {
    final EateryListFragment fragment;

    EateryListLoadHandler(EateryListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void taskFailed(int messageId) {
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        fragment.stopLoading();
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        // Load-more stays enabled so the user can try again.
        fragment.listView.setPullLoadEnable(true);
    }

    @Override
    public void taskSuccessful(String JSONResult) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        // Set before parsing, so even an error response ends the first-load state.
        fragment.firstLoad = false;//第一次加载完成
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(JSONResult);
            if (jsonObject.getInt("code") == 0) {
                // Clearing happens only after a code 0 response, so a failed refresh keeps the old
                // rows.
                if (fragment.refreshing) {
                    fragment.commentIds.clear();
                    fragment.imageVersions.clear();
                    fragment.userIds.clear();
                    fragment.userNames.clear();
                    fragment.userImageVersions.clear();
                    fragment.createTimes.clear();
                    fragment.eateryIds.clear();
                    fragment.eateryNames.clear();
                    fragment.eateryImageVersions.clear();
                    fragment.addresses.clear();
                    fragment.distances.clear();
                    fragment.tastes.clear();
                    fragment.environments.clear();
                    fragment.services.clear();
                    fragment.collectedFlags.clear();
                }
                // Read before nextPage is incremented; page 0 (first load or a refresh) attaches
                // the adapter, which then draws from the lists.
                boolean first = (fragment.nextPage == 0);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Index of the first row this page adds; after a refresh it is 0.
                int position = fragment.userNames.size();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject evaluationInfo = jsonArray.getJSONObject(i);
                        fragment.commentIds.add(evaluationInfo.getString("_id"));//评价id
                        double distance = evaluationInfo.getDouble("geo_near_distance");
                        // Truncated to whole units, e.g. 1234.9 becomes 1234.
                        fragment.distances.add((int) distance);//距离

                        JSONObject userInfo = evaluationInfo.getJSONObject("user_info");//用户信息
                        // optString gives an empty string for a missing id, while getString fields
                        // such as image_ver throw and send the page to the catch block.
                        fragment.userIds.add(userInfo.optString("_id"));
                        fragment.userNames.add(userInfo.optString("nick_name", "吃饭饭"));//用户名
                        fragment.userImageVersions.add(userInfo.getString("image_ver"));

                        JSONObject eateryInfo = evaluationInfo.getJSONObject("eatery_info");//餐厅信息
                        fragment.eateryIds.add(eateryInfo.getString("_id"));
                        fragment.eateryNames.add(eateryInfo.getString("name"));
                        JSONObject locationInfo = evaluationInfo.getJSONObject("location_info");
                        String street = locationInfo.getString("region_name");
                        int index = 0;
                        // Drops the first two space-separated words of region_name: "A B C D"
                        // becomes "C D". When no space is left, indexOf returns -1 and
                        // substring(0) keeps the string unchanged.
                        for (int j = 0; j < 2; j++) {
                            index = street.indexOf(" ");
                            street = street.substring(index + 1);
                        }
                        fragment.addresses.add(street + " " + eateryInfo.getString("address"));//地址

                        fragment.createTimes.add(evaluationInfo.getLong("created_at"));//创建时间

                        JSONObject userValuation = evaluationInfo.getJSONObject("user_valuation");
                        // optDouble yields NaN for a missing taste, shown as "NaN"; environment
                        // and service use getDouble and throw instead.
                        fragment.tastes.add((float) userValuation.optDouble("taste"));
                        fragment.environments.add((float) userValuation.getDouble("environment"));
                        fragment.services.add((float) userValuation.getDouble("service"));

                        String eateryImageVersion = evaluationInfo.getJSONObject("eatery_info").getString("image_ver");
                        fragment.eateryImageVersions.add(eateryImageVersion);//餐厅图片
                        String imageVersion = evaluationInfo.getString("image_ver");
                        fragment.imageVersions.add(imageVersion);
                        // A null or missing rels means not favourited; otherwise its faved flag is
                        // used.
                        if (evaluationInfo.isNull("rels")) {//是否收藏
                            fragment.collectedFlags.add(false);
                        } else {
                            JSONObject fav = evaluationInfo.getJSONObject("rels");
                            fragment.collectedFlags.add(fav.getBoolean("faved"));
                        }
                    }
                    fragment.stopLoading();
                    // A page shorter than the page_size of 10 sent by loadEateries is taken as the
                    // last one.
                    if (jsonArray.length() < 10) {
                        fragment.listView.setPullLoadEnable(false);
                    } else {
                        fragment.listView.setPullLoadEnable(true);
                    }
                    if (first) {
                        fragment.listView.setAdapter(fragment.listAdapter);
                    } else {
                        fragment.listView.requestLayout();
                        View view = fragment.listAdapter.getView(position, null, null);
                        view.invalidate();
                    }
                    fragment.nextPage++;
                } else {
                    fragment.stopLoading();
                    // An empty page means no more data, so load-more is switched off.
                    fragment.listView.setPullLoadEnable(false);
                }
            } else {
                // Non-zero code: shows the server's msg text and keeps load-more on for a retry.
                CommonFun.myToast(fragment.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                fragment.stopLoading();
                fragment.listView.setPullLoadEnable(true);
            }
        } catch (JSONException e) {
            // Records parsed before the failing one keep their appended entries, and nextPage is
            // not advanced.
            e.printStackTrace();
            fragment.stopLoading();
            fragment.listView.setPullLoadEnable(true);
        }
    }
}
