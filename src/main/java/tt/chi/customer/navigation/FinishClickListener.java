/*
 * Closes the route-detail screen when the attached view is clicked, by calling finish on the
 * stored activity.
 */
package tt.chi.customer.navigation;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CheckRouteActivity checkRouteActivity;

    FinishClickListener(CheckRouteActivity checkRouteActivityLocal) {
        checkRouteActivity = checkRouteActivityLocal;
    }

    @Override
    public void onClick(View v) {
        checkRouteActivity.finish();
    }
}
