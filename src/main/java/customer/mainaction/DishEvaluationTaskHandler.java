/*
 * Handles the response to the request that loads one dish evaluation, and fills the detail screen
 * from it. On success it parses the JSON and writes dish, eatery, rating, count, relation and
 * author fields into the activity. It then picks the icons and images to show, starts loading
 * replies and reveals the send button. On failure it shows a toast and dismisses the progress
 * dialog. Fields it sets, such as dishId, dishCoverUrl and eateryId, are the ones the screen's
 * click listeners check before acting.
 */
package customer.mainaction;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEvaluationTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationTaskHandler(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int errorCode) {
        // Every transport failure gets the same toast, whatever errorCode holds.
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        // 关闭进度条
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    public void taskSuccessful(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // A missing or non-numeric code throws JSONException, which lands in the catch at the
            // end.
            int retCode = result.getInt("code");

            // Only code 0 counts as success; any other code shows the server's msg text.
            if (retCode == 0) {
                JSONObject data = result.getJSONObject("data");

                // 距离
                Double distance = data.optDouble("geo_near_distance", 0);
                activity.locationDistanceView.setText(CommonFun.setDistance((int)distance.doubleValue()));

                // 内容
                activity.bodyView.setText(data.getString("content"));
                // 创建时间
                activity.createdView.setText(CommonFun.setTime(data.getLong("created_at")));

                // 菜品
                JSONObject dishInfo = data.getJSONObject("dish_info");
                activity.dishId = dishInfo.getString("_id");
                activity.dishName = dishInfo.getString("name");
                // The default entry of the price object is passed through CommonFun.fromFenToYuan
                // before it is displayed.
                String priceString = dishInfo.getJSONObject("price").getString("default");
                String priceFen = CommonFun.fromFenToYuan(priceString);
                activity.priceView.setText(priceFen);
                activity.dishNameView.setText(CommonFun.ToDBC(activity.dishName));
                // 菜品图片
                activity.commentVersion = data.getString("image_ver");
                // isLoading records which id owns the image: true means the evaluation has its own
                // picture, false means the dish's version is used. This later selects commentId or
                // dishId for loadImageObject.
                if (activity.commentVersion.equals("0")){
                    // 没有图，取菜品默认
                    activity.commentVersion = dishInfo.optString("image_ver", "0");
                    activity.isLoading = false;
                }else {
                    // 有图
                    activity.isLoading = true;
                }

                // 餐厅
                JSONObject eateryInfo = data.getJSONObject("eatery_info");
                // The eatery id is stored in dishCoverUrl, which DishDetailClickListener checks
                // before opening the dish screen.
                activity.dishCoverUrl = eateryInfo.getString("_id");
                String address = data.getJSONObject("location_info").getString("region_name");
                // Only the text after the first space is kept, so "A B C" becomes "B C". With no
                // space, indexOf returns -1 and substring(0) keeps the whole string.
                int pos = address.indexOf(" ");
                address = address.substring(pos + 1);
                activity.locationView.setText(address + " · " + eateryInfo.getString("name"));

                // 口味
                float taste = data.getInt("taste");
                activity.ratingBar.setRating(taste);
                activity.scoreView.setText("" + taste);

                // 评论
                activity.commentTotal = data.getInt("like_count");
                // A like count of zero or less shows a label instead of a number; for replies,
                // only an exact zero does.
                if (activity.commentTotal <=0) activity.likeCountView.setText("赞");
                else activity.likeCountView.setText("" + activity.commentTotal);
                activity.repliesTotal = data.getInt("reply_count");
                if (activity.repliesTotal == 0) activity.messageCountView.setText("评论");
                else activity.messageCountView.setText("" + activity.repliesTotal);
                // isNull is true both for a missing rels key and for JSON null, and either case
                // leaves both flags false.
                if (data.isNull("rels")) {
                    activity.isFavorite = false;
                    activity.isLiked = false;
                }else {
                    JSONObject rels = data.getJSONObject("rels");
                    activity.isFavorite = rels.getBoolean("faved");
                    activity.isLiked = rels.getBoolean("comment_liked");
                }

                // 用户信息
                JSONObject userInfo = data.getJSONObject("user_info");
                // Author data lands in eateryId, shareUrl and dishPrice: user id, nick name and
                // avatar image version. UserHomeClickListener later sends eateryId as the user id.
                activity.eateryId = userInfo.getString("_id");
                activity.shareUrl = userInfo.getString("nick_name");
                activity.userNameView.setText(activity.shareUrl);
                activity.dishPrice = userInfo.getString("image_ver");

                if (activity.isLiked) {
                    Drawable collect_Dra = activity.getResources().getDrawable(R.drawable.main_icon_zan_b);
                    // setCompoundDrawables uses the drawable's bounds, so without setBounds the
                    // icon would have zero size and not appear.
                    collect_Dra.setBounds(0, 0, collect_Dra.getMinimumWidth(), collect_Dra.getMinimumHeight());
                    activity.likeCountView.setCompoundDrawables(collect_Dra, null, null, null);
                } else {
                    Drawable unLike_Dra = activity.getResources().getDrawable(R.drawable.main_icon_zan);
                    unLike_Dra.setBounds(0, 0, unLike_Dra.getMinimumWidth(), unLike_Dra.getMinimumHeight());
                    activity.likeCountView.setCompoundDrawables(unLike_Dra, null, null, null);
                }

                if (activity.isFavorite) activity.collectButton.setImageResource(R.drawable.main_collect_l);
                else activity.collectButton.setImageResource(R.drawable.main_collect_b);

                // 设置用户头像
                if (activity.dishPrice.equals("0")) {
                    activity.userPhotoView.setImageBitmap(((CustomApplication) activity.getApplication()).getMan_default_image());
                } else {
                    activity.loadImageView(activity.userPhotoView, activity.eateryId, activity.dishPrice);
                }

                // 设置评论图片
                if (activity.commentVersion.equals("0")){
                    // setBackground exists from API 16 on; older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.photoLayout.setBackground(
                                new BitmapDrawable(((CustomApplication) activity.getApplication()).getDish_default_image()));
                    } else {
                        activity.photoLayout.setBackgroundDrawable(
                                new BitmapDrawable(((CustomApplication) activity.getApplication()).getDish_default_image()));
                    }
                }else {
                    if (activity.isLoading) {
                        //评论
                        activity.loadImageObject(activity.photoLayout, activity.commentId, activity.commentVersion, true);
                    }else {
                        //菜品默认
                        activity.loadImageObject(activity.photoLayout, activity.dishId, activity.commentVersion, false);
                    }
                }

                // Replies are requested only after the header fields are filled, and the send
                // button appears only on a successful response.
                activity.loadReplies();
                activity.sendButton.setVisibility(View.VISIBLE);
            } else {
                CommonFun.myToast(activity, result.getString("msg"), Toast.LENGTH_LONG);
            }

        } catch (JSONException e) {
            // A missing key or wrong type stops parsing with only a stack trace, and fields
            // written before the failure stay set.
            e.printStackTrace();
        }
    }
}
