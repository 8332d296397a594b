/*
 * Shares one evaluation row. It saves a screenshot of the row's view to a cache file, then opens
 * ChiShare with share type 2, the eatery's name, the screenshot path as both the image path and
 * the download path, and a fixed web link.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;

class EateryEvaluateShareListener implements View.OnClickListener {
    final EateryEvaluateAdapter adapter;
    EateryEvaluateShareListener(EateryEvaluateAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        EateryEvaluateViewTag viewTag = (EateryEvaluateViewTag) v.getTag();
        View convertView = viewTag.itemView;
        // A row whose image view has no tag is not shared.
        if (null == viewTag.cateView.getTag()) {
            return;
        }
        String path = CommonFun.getScreenCacheForList(adapter.activity, convertView);
        Intent intent = new Intent(adapter.activity, ChiShare.class);
        intent.putExtra("type", 2);
        JSONObject obj = (JSONObject) adapter.activity.eateryList.get(viewTag.position);
        JSONObject eatery = obj.optJSONObject("eatery_info");
        intent.putExtra("name", eatery.optString("name"));
        // When the two ids are equal, no comment_id extra is sent and the intent carries only the
        // type, name, path and link extras.
        if (!adapter.activity.userId.equals(adapter.activity.myId)) {
            intent.putExtra("comment_id", obj.optLong("_id"));
        }
        intent.putExtra("path", path);
        intent.putExtra("downloadImgPath", path);
        intent.putExtra("webPath",
                "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
        adapter.activity.startActivity(intent);
    }
}
