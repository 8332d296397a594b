/*
 * Click handler that finishes the PlanMainActivity given at construction, whatever view it is
 * attached to.
 */
package tt.chi.customer.navigation;

import android.view.View;

/**
 * Closes the owning PlanMainActivity.
 */
class ReturnButtonClickListener implements View.OnClickListener {
    final PlanMainActivity planMainActivity;

    ReturnButtonClickListener(PlanMainActivity planMainActivityLocal) {
        planMainActivity = planMainActivityLocal;
    }

    @Override
    public void onClick(View v) {
        planMainActivity.finish();
    }
}
