/*
 * Fills the fragment's parallel per-row lists from one page of comments and updates the
 * pull-to-load list. Every path dismisses and clears the progress dialog and calls refreshList.
 * When loadingMore is set, every list is emptied before the page is appended. pageIndex decides
 * whether the adapter is attached (page 0) or the list is only relaid out, and it advances after
 * each non-empty page; a page of fewer than 10 rows turns loading off.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class CommentListLoadHandler implements WebServiceConnectGet.HttpTaskHandler {
    final MainDishFragment fragment;

    CommentListLoadHandler(MainDishFragment fragmentParam) {
        fragment = fragmentParam;
    }

    @Override
    public void taskFailed(int failMethod) {
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        //刷新
        fragment.refreshList();
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        // A network failure leaves pull-to-load on, so the user can pull again to retry.
        fragment.listView.setPullLoadEnable(true);
    }

    @Override
    public void taskSuccessful(String result) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        // autoRefresh is cleared before parsing, so it is also cleared when the reply turns out to
        // be an error or malformed.
        fragment.autoRefresh = false;
        try {
            JSONObject temp = new JSONObject(result);
            if (temp.getInt("code") == 0) {
                // With loadingMore set, the new page replaces the list instead of extending it.
                // Each list cleared here must also get exactly one entry per row below, or row
                // indexes stop matching across the lists.
                if (fragment.loadingMore) {
                    //清空之前的列表信息
                    fragment.commentIds.clear();
                    fragment.distances.clear();
                    fragment.dishNames.clear();
                    fragment.dishImageVersions.clear();
                    fragment.commentImageVersions.clear();
                    fragment.prices.clear();
                    fragment.userPhotoUrls.clear();
                    fragment.userNames.clear();
                    fragment.userImageVersions.clear();
                    fragment.commentTexts.clear();
                    fragment.scores.clear();
                    fragment.times.clear();
                    fragment.locations.clear();
                    fragment.districts.clear();
                    fragment.likeCounts.clear();
                    fragment.replyCounts.clear();
                    fragment.collectedFlags.clear();
                    fragment.likedFlags.clear();
                    fragment.eateryIds.clear();
                    fragment.dishIds.clear();
                }
                JSONArray tempArray = temp.getJSONArray("data");
                boolean loadMoreFlag = false; //是否为第一页
                // True only when pageIndex is 0; it later picks setAdapter over a relayout.
                if (fragment.pageIndex == 0) { //若在第一页
                    loadMoreFlag = true;
                }
                //记录刷新前的评论数量
                int currentPositions = fragment.userNames.size();
                if (tempArray.length() > 0) {
                    for (int i = 0; i < tempArray.length(); i++) { //循环取出数据
                        JSONObject dishObject1 = tempArray.getJSONObject(i);
                        // Values that may throw are read before any list gets this row's entry.
                        JSONObject eatery_infoObject = dishObject1.getJSONObject("eatery_info");
                        String eateryId = eatery_infoObject.getString("_id");
                        JSONObject dish_infoObject = dishObject1.getJSONObject("dish_info");
                        String dishId = dish_infoObject.getString("_id");
                        String priceDefault = dish_infoObject.getJSONObject("price").getString("default");
                        JSONObject user_infoObject = dishObject1.getJSONObject("user_info");
                        JSONObject location_infoObject = dishObject1.getJSONObject("location_info");
                        //距离
                        fragment.distances.add((int) dishObject1.optDouble("geo_near_distance"));
                        //评论id
                        fragment.commentIds.add(dishObject1.optString("_id"));
                        //用户信息
                        fragment.userPhotoUrls.add(user_infoObject.optString("_id"));
                        // The entry added to userPhotoUrls just above is the user's _id; the share
                        // and avatar listeners use it as a user id.
                        fragment.userNames.add(user_infoObject.optString("nick_name"));
                        fragment.userImageVersions.add(user_infoObject.optString("image_ver"));
                        //餐厅信息
                        // A missing user, eatery, location, dish id or price throws at the top of the
                        // row, which sends control to the catch below.
                        fragment.eateryIds.add(eateryId);
                        String location = location_infoObject.optString("region_name"); //地址
                        // Drops the text up to and including each of the first two spaces, e.g. "A
                        // B C D" becomes "C D"; with no space, indexOf gives -1 and substring(0)
                        // keeps the text whole.
                        for (int j = 0; j < 2; j++) {
                            location = location.substring(location.indexOf(" ") + 1);
                        }
                        fragment.locations.add(location);
                        fragment.districts.add(eatery_infoObject.optString("name")); //餐厅名
                        //菜品信息
                        fragment.dishIds.add(dishId);
                        fragment.dishNames.add(dish_infoObject.optString("name"));
                        String commentVersion = dishObject1.optString("image_ver");
                        // Unlike the comment's image version on the line above, the dish's falls
                        // back to "0" when missing.
                        fragment.dishImageVersions.add(dish_infoObject.optString("image_ver", "0")); //菜品的图片版本号
                        fragment.commentImageVersions.add(commentVersion); //评论的图片版本号
                        //单位为元的价格
                        fragment.prices.add(CommonFun.fromFenToYuan(priceDefault));
                        //其他信息
                        fragment.likeCounts.add(dishObject1.optInt("like_count")); //点赞数
                        fragment.commentTexts.add(dishObject1.optString("content")); //评论内容
                        fragment.times.add(dishObject1.optLong("created_at")); //时间
                        // optDouble gives NaN for a missing taste, so the score can be NaN; the
                        // distance above is cast to int, which turns NaN into 0.
                        fragment.scores.add((float) dishObject1.optDouble("taste")); //打分
                        fragment.replyCounts.add(dishObject1.optInt("reply_count")); //回复数
                        // isNull is true for both an absent and a JSON-null rels, and either case
                        // falls back to false for both flags.
                        if (!dishObject1.isNull("rels")) { //非空
                            //收藏\点赞状态
                            JSONObject relsObject = dishObject1.getJSONObject("rels");
                            // optBoolean gives false when the key is missing.
                            fragment.collectedFlags.add(relsObject.optBoolean("faved"));
                            fragment.likedFlags.add(relsObject.optBoolean("comment_liked"));
                        } else { //设为默认状态
                            fragment.collectedFlags.add(false);
                            fragment.likedFlags.add(false);
                        }
                    }
                    fragment.refreshList();
                    //判断是否可以加载更多
                    if (tempArray.length() < 10) {
                        // Fewer than 10 rows is taken as the last page, e.g. 7 rows turn
                        // pull-to-load off; exactly 10 keep it on even if no more rows exist.
                        fragment.listView.setPullLoadEnable(false);
                    } else {
                        fragment.listView.setPullLoadEnable(true);
                    }
                    //判断是否刷新adapter
                    if (!loadMoreFlag) { //非第一页，只重新布局
                        fragment.listView.requestLayout();
                        // Builds and invalidates the view for the first appended row, with no
                        // recycled view or parent passed in.
                        fragment.adapter.getView(currentPositions, null, null).invalidate();
                    } else { //第一页，设置adapter
                        fragment.listView.setAdapter(fragment.adapter);
                    }
                    // Only a non-empty page that parsed fully reaches this line, so an empty page,
                    // an error code or a parse failure leaves pageIndex unchanged.
                    fragment.pageIndex++;
                } else { //没有更多的列表项
                    // An empty page turns pull-to-load off; if loadingMore was set, the lists stay
                    // empty.
                    fragment.refreshList();
                    //设置此时为无法加载更多
                    fragment.listView.setPullLoadEnable(false);
                }
            } else {
                CommonFun.myToast(fragment.getActivity(), temp.getString("msg"), Toast.LENGTH_SHORT);
                //刷新
                fragment.refreshList();
                // A server error code leaves pull-to-load on so the page can be requested again.
                fragment.listView.setPullLoadEnable(true);
            }
        } catch (JSONException e) {
            // A missing required field in any row stops the rest of the page. Rows parsed before
            // it stay in the lists, and pull-to-load stays on.
            e.printStackTrace();
            //刷新
            fragment.refreshList();
            fragment.listView.setPullLoadEnable(true);
        }
    }
}
