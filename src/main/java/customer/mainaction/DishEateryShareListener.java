/*
 * Starts sharing the eatery for a logged-in user, or broadcasts a reLogin request on the
 * moduleComplete action otherwise. For sharing, the two share layouts are captured into one cached
 * image. Its path goes to ChiShare as both the shown and the downloadable image, together with
 * type 2 and eateryExtra as the name.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class DishEateryShareListener implements View.OnClickListener {
    final DishEateryActivity activity;

    DishEateryShareListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (((CustomApplication) activity.getApplication()).getIsLogin()) {
            String shareCacheImgPath = CommonFun.getScreenCacheForTwo(activity, activity.shareTopLayout, activity.shareBottomLayout);
            Intent chiShareIntent = new Intent(activity, ChiShare.class);
            chiShareIntent.putExtra("type", 2);
            chiShareIntent.putExtra("name", activity.eateryExtra);
            chiShareIntent.putExtra("path", shareCacheImgPath);
            chiShareIntent.putExtra("downloadImgPath", shareCacheImgPath);
            chiShareIntent.putExtra("webPath", "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
            activity.startActivity(chiShareIntent);
        } else {
            // Only the broadcast is sent here. Unlike the collect path, no receiver waits for
            // login success, so share has to be tapped again afterwards.
            Intent modelIntent = new Intent();
            modelIntent.putExtra("module", "reLogin");
            modelIntent.putExtra("send", "order");
            modelIntent.setAction("tt.chi.customer.moduleComplete");
            activity.sendBroadcast(modelIntent);
        }
    }
}
