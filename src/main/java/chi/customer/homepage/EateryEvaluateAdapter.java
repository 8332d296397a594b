/*
 * Binds each loaded comment in the activity's eateryList to a list row that shows the time, region
 * and eatery name, review text, an image, three grades and a favourite toggle. getView inflates a
 * row only once and caches its widgets in an EateryEvaluateItemHolder. It also builds one
 * EateryEvaluateViewTag that every clickable widget in the row shares. Each bind rewrites that
 * tag's position, so click listeners act on the row currently shown. Row data comes from
 * eateryList and the favourite state from historyList, which must hold an entry at every index
 * that eateryList has.
 */
package chi.customer.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

import tt.chi.customer.R;

class EateryEvaluateAdapter extends BaseAdapter {
    final EateryEvaluateActivity activity;
    EateryEvaluateAdapter(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return activity.eateryList.size();
    }

    /**
     * getItem and getItemId both return the position; getView reads row data straight from
     * eateryList instead.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EateryEvaluateViewTag viewTag;
        EateryEvaluateItemHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and the
        // widgets and listeners are set up here once; a reused row keeps its listeners.
        if (null == convertView) {
            holder = new EateryEvaluateItemHolder(activity);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.eatery_evaluate_listview_content, parent, false);

            holder.timeView = (TextView) convertView.findViewById(R.id.EateryEvaluate_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.text_contents);
            holder.nameView = (TextView) convertView.findViewById(R.id.EateryEvaluate_EateryName);
            holder.nameView.getPaint().setFakeBoldText(true); // 字体加粗
            holder.tasteView = (TextView) convertView.findViewById(R.id.EateryEvaluate_taste_grade);
            holder.environmentView = (TextView) convertView.findViewById(R.id.EateryEvaluate_environment_grade);
            holder.serviceView = (TextView) convertView.findViewById(R.id.serve_EateryEvaluate_grade);
            holder.transmitView = (TextView) convertView.findViewById(R.id.transmit_text_EateryEvaluate);
            holder.cateView = (ImageView) convertView.findViewById(R.id.EateryEvaluate_cate);
            holder.collectView = (ImageView) convertView.findViewById(R.id.EateryEvaluate_collect);
            holder.hasCollectView = (ImageView) convertView.findViewById(R.id.EateryEvaluate_has_collect);
            holder.collectLayout = (RelativeLayout) convertView.findViewById(R.id.rtl_home_eateryCollect);

            // The holder is stored as the row's tag and the view tag is stored on the child
            // widgets below, so a recycled row can recover both.
            convertView.setTag(holder);

            holder.collectView.setOnClickListener(new EateryEvaluateCollectListener(this));
            holder.hasCollectView.setOnClickListener(new EateryEvaluateHasCollectListener(this));
            holder.transmitView.setOnClickListener(new EateryEvaluateShareListener(this));
            // The image and the collect layout send their clicks to the activity itself, which can
            // read the row from the shared tag set below.
            holder.cateView.setOnClickListener(activity);
            holder.collectLayout.setOnClickListener(activity);

            viewTag = new EateryEvaluateViewTag(activity);
            viewTag.cateView = holder.cateView;
            viewTag.collectView = holder.collectView;
            viewTag.hasCollectView = holder.hasCollectView;
            viewTag.itemView = convertView;

        } else {
            // collectView still carries the view tag from the previous bind, so the same tag
            // object is reused rather than rebuilt.
            holder = (EateryEvaluateItemHolder) convertView.getTag();
            viewTag = (EateryEvaluateViewTag) holder.collectView.getTag();
            // Shows the placeholder at once, so a recycled row does not keep the previous row's
            // image while the new one loads.
            holder.cateView.setImageResource(R.drawable.black_image);
        }
        // The position must be rewritten on every bind because a recycled row's tag still points
        // at its old row; all five widgets get the same tag object.
        viewTag.position = position;
        holder.collectView.setTag(viewTag);
        holder.cateView.setTag(viewTag);
        holder.collectLayout.setTag(viewTag);
        holder.hasCollectView.setTag(viewTag);
        holder.transmitView.setTag(viewTag);
        int viewPosition = viewTag.position;
        try {
            JSONObject match = (JSONObject) activity.eateryList.get(position);
            long reserveTime = match.optLong("created_at");
            holder.timeView.setText(CommonFun.setTime(reserveTime));
            JSONObject eateryInfo = match.getJSONObject("eatery_info");
            JSONObject locationInfo = match.getJSONObject("location_info");
            String regionName = locationInfo.getString("region_name");
            // drop the first two space-separated parts of the region name
            for (int i = 0; i < 2; i++) {
                // If fewer than two spaces remain, indexOf returns -1 and substring(0) leaves the
                // string unchanged: "A B C D" becomes "C D", and "X Y" becomes "Y".
                int index = regionName.indexOf(" ");
                regionName = regionName.substring(index + 1, regionName.length());
            }
            String eName = eateryInfo.optString("name");
            holder.nameView.setText(regionName + " · "+ eName);

            JSONObject contentValuation = match.getJSONObject("contents");
            String service = contentValuation.optString("service");
            String environment = contentValuation.optString("environment");

            // optString gives an empty string for a missing key, so a missing text counts as
            // empty: service "ok" with no environment shows just "ok", and when both are present
            // they show on two lines.
            if (service.equals("") && environment.equals("")) {
                holder.contentView.setText(activity.getString(R.string.default_comment));
            } else if (service.equals("") && !environment.equals("")) {
                holder.contentView.setText(environment);
            } else if (environment.equals("") && !service.equals("")) {
                holder.contentView.setText(service);
            } else {
                holder.contentView.setText(service + "\n" + environment);
            }

            String commentImageVer = match.optString("image_ver");
            // getString throws when the eatery's id or image version is missing, which ends the
            // bind early through the catch below.
            String eateryId = match.getJSONObject("eatery_info").getString("_id");
            String eateryImageVer = match.getJSONObject("eatery_info").getString("image_ver");
            // An image version of "0" is treated as no image: the comment's own image is used
            // first, with the eatery id and version passed too, then the eatery's image, then the
            // application's default eatery bitmap.
            if (!commentImageVer.equals("0")) {
                activity.loadImage(holder.cateView, match.getString("_id"), true,
                        commentImageVer, true, eateryId, eateryImageVer);
            } else if (!eateryImageVer.equals("0")){
                activity.loadImage(holder.cateView, eateryId, true, eateryImageVer, false, null, null);
            } else {
                holder.cateView.setImageBitmap(((CustomApplication)activity.getApplication()).getEatery_default_image());
            }

            JSONObject userValuation = match.getJSONObject("user_valuation");
            int s = userValuation.optInt("service");
            int e = userValuation.optInt("environment");
            int t = userValuation.optInt("taste");

            // The integer grades are shown as floats, so a taste grade of 4 displays as "4.0";
            // optInt yields 0 for a missing grade.
            float taste = ((float) t) ;
            float environment_mark = ((float) e);
            float service_mark = ((float) s) ;

            holder.tasteView.setText(Float.toString(taste));
            holder.environmentView.setText(Float.toString(environment_mark));
            holder.serviceView.setText(Float.toString(service_mark));

            // historyList holds the favourite flag for the same index; true shows the filled icon
            // and hides the collect icon.
            if (activity.historyList.get(position)) {
                viewTag.collectView.setVisibility(View.GONE);
                viewTag.hasCollectView.setVisibility(View.VISIBLE);

            } else {
                viewTag.collectView.setVisibility(View.VISIBLE);
                viewTag.hasCollectView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
