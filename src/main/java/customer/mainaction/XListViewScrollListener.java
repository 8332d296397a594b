/*
 * Scroll listener that also gets an onFooterReady call carrying the footer view.
 */
package customer.mainaction;

import android.view.View;
import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener{    
    public void onFooterReady(View footer);    
}
