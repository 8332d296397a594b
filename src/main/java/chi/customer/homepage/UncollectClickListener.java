/*
 * Passes the row's CateViewHolder, taken from the clicked view's tag, to the activity's
 * checkFavorite.
 */
package chi.customer.homepage;

import android.view.View;

class UncollectClickListener implements View.OnClickListener {
    final CateEvaluateAdapter adapter;

    UncollectClickListener(CateEvaluateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.activity.checkFavorite((CateViewHolder) v.getTag());
    }
}
