/*
 * On click, switches CateCollectionActivity to selection index 1 by showing the right button and
 * hiding the edit button, then makes the adapter redraw every row for the new index.
 */
package chi.customer.homepage;

import android.view.View;

class CateCollectionTabClickListener
  implements View.OnClickListener
{
  final CateCollectionActivity activity;

  CateCollectionTabClickListener(CateCollectionActivity paramCateCollectionActivity)
  {
    this.activity = paramCateCollectionActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.rightButton.setVisibility(0);
    this.activity.editButton.setVisibility(8);
    this.activity.selectedIndex = 1;
    this.activity.adapter.notifyDataSetChanged();
  }
}
