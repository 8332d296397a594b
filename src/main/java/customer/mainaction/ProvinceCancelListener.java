/*
 * Click listener that closes ProvinceActivity by calling finish(), without setting any result
 * first.
 */
package customer.mainaction;

import android.view.View;

class ProvinceCancelListener implements View.OnClickListener {
    final ProvinceActivity activity;

    ProvinceCancelListener(ProvinceActivity passedInstance) {
        activity = passedInstance;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
