/*
 * Click handler that finishes its OtherNavigationActivity; it closes the screen without setting
 * any result.
 */
package tt.chi.customer.navigation;

import android.view.View;

/**
 * A tap outside the list closes the owning OtherNavigationActivity.
 */
class OtherNavigationClickListener implements View.OnClickListener {
    final OtherNavigationActivity otherNavigationActivity;

    OtherNavigationClickListener(OtherNavigationActivity otherNavigationActivityLocal) {
        otherNavigationActivity = otherNavigationActivityLocal;
    }

    @Override
    public void onClick(View v) {
        otherNavigationActivity.finish();
    }
}
