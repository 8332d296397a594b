/*
 * When the user is logged in, opens the share activity with the dish text, a screenshot path of
 * the share layout and a fixed download page address. Logged-out users only get a re-login
 * broadcast, and no receiver is registered to resume sharing afterwards.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class ShareClickListener implements View.OnClickListener {
    final DishMainDetailActivity activity;

    ShareClickListener(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 判断是否登录
        if (((CustomApplication) activity.getApplication()).getIsLogin()) {
            String name, path, downloadImgPath, webPath;
            // The shared name is the activity's dishPriceText field.
            name = activity.dishPriceText;
            webPath = "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer";
            // getScreenCacheForList returns a path for a capture of shareLayout; the same path is
            // sent as both path and downloadImgPath.
            path = CommonFun.getScreenCacheForList(activity, activity.shareLayout);
            downloadImgPath = path;

            Intent intent = new Intent(activity, ChiShare.class);
            intent.putExtra("type", 1);
            intent.putExtra("name", name);
            intent.putExtra("path", path);
            intent.putExtra("downloadImgPath", downloadImgPath);
            intent.putExtra("webPath", webPath);
            activity.startActivity(intent);
        } else {
            // 发送重新登录广播
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("module", "reLogin");
            broadcastIntent.putExtra("send", "order");
            broadcastIntent.setAction("tt.chi.customer.moduleComplete");
            activity.sendBroadcast(broadcastIntent);
        }
    }
}
