/*
 * Click listener that closes ProvinceActivity by calling finish(), without setting any result
 * first.
 */
package customer.mainaction;

import android.view.View;

class ProvinceFinishListener implements View.OnClickListener {
    final ProvinceActivity activity;

    ProvinceFinishListener(ProvinceActivity passedInstance) {
        activity = passedInstance;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
