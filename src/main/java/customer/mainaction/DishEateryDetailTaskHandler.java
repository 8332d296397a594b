/*
 * Fills DishEateryActivity from the eatery detail response. This covers the name, three scores,
 * average price, formatted phone, address, hours, seat total, coordinates, comment and favorite
 * counts, and favorite state. It then posts what codes 1 and 4 to the activity's handler to load
 * the header image and set up the map, and shows the order button. A JSON error still posts both
 * messages and shows the button, and zeroes the counts if nothing has loaded yet. Once the
 * activity is destroyed, a successful response changes nothing on it.
 */
package customer.mainaction;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEateryDetailTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    private final DishEateryActivity activity;

    DishEateryDetailTaskHandler(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int why) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    public void taskSuccessful(String data) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        try {
            JSONObject jsonObjectAll = new JSONObject(data);
            if (jsonObjectAll.getInt("code") == 0) {
                // The response can arrive after the screen has been torn down, so no views or
                // fields are touched then.
                if (!activity.destroyed) {
                    JSONObject child = new JSONObject(jsonObjectAll.getString("data"));
                    JSONObject jsonObject = child.getJSONObject("eatery");
                    // A deletion time that is neither JSON null nor the text "null" marks the
                    // eatery as deleted. pendingCollect is set and the order button greyed out,
                    // and the navigate listener then only shows a toast.
                    if (!jsonObject.isNull("deleted_at") && !jsonObject.getString("deleted_at").equals("null")) {
                        activity.pendingCollect = true;
                        activity.orderButton.setBackgroundColor(0xffdddddd);
                    }
                    activity.eateryExtra = jsonObject.getString("name");
                    activity.nameView.setText(activity.eateryExtra);

                    JSONObject score = jsonObject.getJSONObject("user_valuation");
                    // The pattern always shows exactly one decimal. For example, 4 gives "4.0" and
                    // 3.75 gives "3.8" under DecimalFormat's default HALF_EVEN rounding.
                    DecimalFormat df = new DecimalFormat("######0.0");
                    activity.flavorScoreView.setText(df.format(score.getDouble("taste")));
                    activity.environmentScoreView.setText(df.format(score.getDouble("environment")));
                    activity.serviceScoreView.setText(df.format(score.getDouble("service")));
                    activity.averagePriceView.setText(CommonFun.fromFenToYuan("" + score.getInt("consumption_per_head")));
                    activity.extraId = jsonObject.getString("contact_phone");
                    // Area codes starting with 01/02 have three digits, the others four
                    if (activity.extraId.startsWith("0")) {
                        // For example, 01012345678 becomes 010-12345678 and 05711234567 becomes
                        // 0571-1234567. Numbers not starting with 0 are shown unchanged.
                        if (activity.extraId.startsWith("01") || activity.extraId.startsWith("02")) {
                            activity.extraId = activity.extraId.substring(0, 3) + "-" + activity.extraId.substring(3);
                        } else {
                            activity.extraId = activity.extraId.substring(0, 4) + "-" + activity.extraId.substring(4);
                        }
                    }
                    activity.phoneView.setText(activity.extraId);

                    JSONObject location = jsonObject.getJSONObject("location_info");
                    String address = location.getString("region_name");
                    // This keeps everything after the first space of region_name, so "A B C" gives
                    // "B C". With no space, indexOf returns -1 and the whole name is kept.
                    String region = address.substring(address.indexOf(" ") + 1);
                    address = region + " " + jsonObject.getString("address");
                    activity.addressView.setText(address);
                    // address begins with region, so an index found in region also marks a
                    // position in address. Continuing the example, "B C street" is shown here as
                    // "C street".
                    activity.navigateAddressView.setText(address.substring(region.indexOf(" ") + 1));
                    JSONArray array = jsonObject.getJSONArray("biz_range");
                    // Requires at least two entries in biz_range; the first two are joined with a
                    // dash.
                    activity.hoursView.setText(array.getString(0) + "-" + array.getString(1));
                    activity.eateryTitle = jsonObject.getString("image_ver");

                    JSONArray jArray = jsonObject.getJSONArray("seats");
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); ++i) {
                            JSONObject temp = jArray.getJSONObject(i);
                            // viewMode adds each seat amount onto its current value. For example,
                            // seats of 4 and 6 add 10.
                            activity.viewMode += temp.getInt("amount");
                        }
                    }

                    // coord is stored with index 0 in latitude and index 1 in longitude.
                    JSONArray position = location.getJSONArray("coord");
                    activity.latitude = position.getDouble(0);
                    activity.longitude = position.getDouble(1);

                    // The pair goes through CommonFun.bd_encrypt. Its lon and lat are kept in
                    // distance and radius, which the map handler reads as the marker's longitude
                    // and latitude.
                    CommonFun.LongLat longLat = CommonFun.bd_encrypt(activity.longitude, activity.latitude);
                    activity.distance = longLat.lon;
                    activity.radius = longLat.lat;

                    JSONObject extra = jsonObject.getJSONObject("data_count");
                    activity.commentCountView.setText("" + extra.optInt("commented"));
                    activity.collectCountView.setText("" + extra.optInt("faved"));

                    // With firstLoad cleared, a later parse error no longer overwrites the counts
                    // shown here with zero.
                    activity.firstLoad = false;
                    if (child.isNull("is_faved")) {
                        activity.collected = false;
                    } else {
                        activity.collected = child.getBoolean("is_faved");
                        if (activity.collected) {
                            // The filled star has two variants: xingxing_col once the scroll view
                            // is past 200 pixels, and xingxing_col_red otherwise. The favorite
                            // handlers apply the same test.
                            if (activity.scrollView.getScrollY() > 200) {
                                activity.collectIcon.setImageResource(R.drawable.xingxing_col);
                            } else {
                                activity.collectIcon.setImageResource(R.drawable.xingxing_col_red);
                            }
                        }
                    }

                    // Code 1 makes the handler load the header image and code 4 places the map
                    // marker. Both are sent only after the fields they read have been filled.
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    activity.handler.sendMessage(msg);

                    msg = activity.handler.obtainMessage();
                    msg.what = 4;
                    activity.handler.sendMessage(msg);
                    activity.orderButton.setVisibility(View.VISIBLE);
                }
            } else {
                CommonFun.myToast(activity, jsonObjectAll.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // On a parse error the counts fall back to 0 only if no earlier response set them. The
            // image and map messages still go out with whatever fields were filled before the
            // error.
            if (activity.firstLoad) {
                activity.commentCountView.setText("0");
                activity.collectCountView.setText("0");
            }
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            activity.handler.sendMessage(msg);

            msg = activity.handler.obtainMessage();
            msg.what = 4;
            activity.handler.sendMessage(msg);
            activity.orderButton.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
}
