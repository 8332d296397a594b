/*
 * Caches one evaluation row's child views, found once when the row is inflated, so rebinding a
 * recycled row needs no findViewById lookups.
 */
package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EateryEvaluateItemHolder {
    final EateryEvaluateActivity activity;
    EateryEvaluateItemHolder(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    TextView timeView, contentView, nameView, tasteView, environmentView, serviceView;
    TextView transmitView;
    ImageView cateView;
    public ImageView collectView;
    public ImageView hasCollectView;
    RelativeLayout collectLayout;
}
