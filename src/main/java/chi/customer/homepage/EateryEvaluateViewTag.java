/*
 * Holds the state that every clickable view of one evaluation row shares: the row's current list
 * position, its image and favourite icons, the whole row view, and the path of a downloaded image.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.ImageView;

class EateryEvaluateViewTag {
    final EateryEvaluateActivity activity;
    EateryEvaluateViewTag(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    public ImageView cateView;
    public ImageView collectView;
    public ImageView hasCollectView;
    int position;
    public String imagePath;
    View itemView;
}
