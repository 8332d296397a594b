/*
 * Parses the server's reply to the single-dish detail request and fills the detail screen: name,
 * price, remark, restaurant address, counts, average taste score and favorite state. On success it
 * starts the comment request through loadComments. It also records the favorite state as loaded,
 * which BackResultClickListener compares against later. It then sends message 1 to uiHandler, and
 * DishImageHandler loads the header image. A failed request shows a toast and closes the progress
 * dialog.
 */
package customer.mainaction;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishDetailTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishMainDetailActivity activity;

    DishDetailTaskHandler(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int taskId) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // 单个菜品资讯访问成功
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject dish = data.getJSONObject("dish");
                // Despite its name, dishPriceText holds the dish name here. The title gets a
                // version converted by CommonFun.ToDBC, and the name view gets it unchanged.
                activity.dishPriceText = dish.getString("name");
                activity.dishTitleView.setText(CommonFun.ToDBC(activity.dishPriceText));
                activity.dishNameView.setText(activity.dishPriceText);
                // The price's "default" value is passed through fromFenToYuan before display.
                String dishPriceText = CommonFun.fromFenToYuan(dish.getJSONObject("price").getString("default"));
                activity.priceView.setText(dishPriceText);

                // 備注
                String remark = dish.optString("description", "");
                // A missing or empty description hides the whole remark section instead of showing
                // an empty one.
                if (remark.isEmpty()) {
                    activity.remarkLayout.setVisibility(View.GONE);
                } else {
                    activity.remarkView.setText(dish.getString("description"));
                }
                JSONObject eateryObj = data.getJSONObject("eatery");
                activity.eateryId = eateryObj.getString("_id");
                // 餐厅地址
                String address = eateryObj.getJSONObject("location_info").getString("region_name");
                eateryObj.getString("address");
                // Each pass drops everything up to and including the first space, so the first two
                // space-separated parts are removed. For example, "A B C D" becomes "B C D" and
                // then "C D". If there is no space, indexOf gives -1, substring(0) returns the
                // string unchanged, and the string stays as it is.
                for (int i = 0; i < 2; i++) {
                    address = address.substring(address.indexOf(" ") + 1, address.length());
                }
                activity.addressView.setText(address + " · " + eateryObj.getString("name"));
                JSONObject dataCount = dish.getJSONObject("data_count");
                // 收藏数
                activity.commentTotal = dataCount.getInt("faved");
                activity.collectionCountView.setText("" + activity.commentTotal);
                // 评论数
                int commentTotal = dataCount.getInt("commented");
                activity.commentCountView.setText("" + commentTotal);
                activity.listCommentView.setText(commentTotal + "条评论");

                // eateryId was just set from a required getString, and the comment request is sent
                // only after it is set.
                if (activity.eateryId != null) {
                        /*
                         热门评论访问端口
                     */
                    activity.loadComments();
                }

                // 寻味轶事
                int photoTotal = dataCount.getInt("photos");
                activity.photoCountView.setText("" + photoTotal);

                // 用户评分
                JSONObject valuation = dish.getJSONObject("user_valuation");
                float avgScore = (float) valuation.optDouble("taste");
                // The pattern keeps one decimal place and at least one digit before the point, so
                // 3.67 shows as "3.7" and 4 as "4.0".
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                activity.avgScoreView.setText(decimalFormat.format(avgScore));
                activity.avgRatingBar.setRating(avgScore);

                // 大圖
                activity.eateryName = dish.getString("image_ver");
                // 是否已收藏
                if (data.isNull("is_faved")) {
                    activity.isFavorite = false;
                    activity.collectIcon.setImageResource(R.drawable.xingxing);
                } else {
                    // 是否已收藏
                    activity.isFavorite = data.getBoolean("is_faved");
                    if (activity.isFavorite) {
                        // The starred icon has two versions, chosen by scroll position: past 200
                        // pixels it uses xingxing_col, otherwise xingxing_col_red.
                        if (activity.detailScrollView.getScrollY() > 200) {
                            activity.collectIcon.setImageResource(R.drawable.xingxing_col);
                        } else {
                            activity.collectIcon.setImageResource(R.drawable.xingxing_col_red);
                        }
                    } else {
                        activity.collectIcon.setImageResource(R.drawable.xingxing);
                    }
                }
                // This sets the baseline that BackResultClickListener compares against, so a
                // result is only sent back if the user changes the state after this point.
                activity.isLoaded = activity.isFavorite;
                activity.collectIcon.setVisibility(View.VISIBLE);

                // Message 1 tells DishImageHandler to start loading the header image, now that
                // eateryName has been set.
                Message message = activity.uiHandler.obtainMessage();
                message.what = 1;
                activity.uiHandler.sendMessage(message);
            } else {
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
