/*
 * Click listener for NickNameActivity whose onClick is empty, so clicks on its view have no
 * effect.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class NickNameClickListener implements View.OnClickListener {
    final NickNameActivity activity;

    NickNameClickListener(NickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
