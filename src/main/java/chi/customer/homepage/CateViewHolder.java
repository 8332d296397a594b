/*
 * Groups the row views that the click handlers change, plus the row's current position. A listener
 * on a recycled row then acts on the item the row shows now.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CateViewHolder {
    public TextView cateNameView;
    public ImageView dishImageView;
    public ImageView collectIcon;
    public ImageView collectedIcon;
    public ImageView goodIcon;
    public ImageView goodedIcon;
    public TextView goodCountView;
    public View itemView;
    public String content;
    int position;
    final CateEvaluateActivity activity;
    CateViewHolder(CateEvaluateActivity activity){
        this.activity=activity;
    }
}
