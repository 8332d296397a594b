/*
 * Passes the row's CateViewHolder, taken from the clicked view's tag, to the activity's
 * collect_id.
 */
package chi.customer.homepage;

import android.view.View;

class CollectClickListener implements View.OnClickListener {
    final CateEvaluateAdapter adapter;

    CollectClickListener(CateEvaluateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.collect_id((CateViewHolder) v.getTag());
    }
}
