/*
 * Closes MyFollowsActivity when its back control is clicked.
 */
package chi.customer.homepage;

import android.view.View;

class FollowsBackClickListener
  implements View.OnClickListener
{
  final MyFollowsActivity activity;

  FollowsBackClickListener(MyFollowsActivity paramMyFollowsActivity)
  {
    this.activity = paramMyFollowsActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
