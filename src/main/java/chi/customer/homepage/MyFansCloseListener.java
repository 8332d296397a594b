/*
 * Click handler that closes the fans screen by finishing its activity on any click.
 */
package chi.customer.homepage;

import android.view.View;

class MyFansCloseListener implements View.OnClickListener {
    final MyFansActivity activity;
    MyFansCloseListener(MyFansActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
