/*
 * Closes MyFollowPopActivity on click, without calling unfollowUser and without setting a result.
 */
package chi.customer.homepage;

import android.view.View;

class FollowPopCloseListener
  implements View.OnClickListener
{
  final MyFollowPopActivity activity;

  FollowPopCloseListener(MyFollowPopActivity paramMyFollowPopActivity)
  {
    this.activity = paramMyFollowPopActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
