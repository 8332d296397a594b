/*
 * Does the same as FirstSlideEnterListener: opens the main dish list, stores versionName in the
 * local config and finishes the slides.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import tt.chi.customer.commonfunction.ConfigData;

class FirstSlideSkipListener implements View.OnClickListener {
    final DishFirstSlideActivity activity;

    FirstSlideSkipListener(DishFirstSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DishMainList.class);
        activity.startActivity(intent);

        // 更新本地配置文件
        ConfigData configData = ConfigData.getInstance(activity);
        configData.setFistEnterStatus(activity.versionName);
        configData.updateData(activity);

        // Finishing removes the slide screen from the back stack.
        activity.finish();
    }
}
