/*
 * Handles the buttons of MyFollowPopActivity. Confirm calls unfollowUser with the user_id extra,
 * sets result code 1 with an empty intent and closes the pop-up. Cancel, or any other view id,
 * just closes it without calling unfollowUser or setting a result.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

class FollowPopButtonListener
  implements View.OnClickListener
{
  final MyFollowPopActivity activity;

  FollowPopButtonListener(MyFollowPopActivity paramMyFollowPopActivity)
  {
    this.activity = paramMyFollowPopActivity;
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.button_My_Follow_pop_done:
      String str = this.activity.getIntent().getStringExtra("user_id");
      this.activity.unfollowUser(str);
      Intent localIntent = new Intent();
      this.activity.setResult(1, localIntent);
      this.activity.finish();
      return;
    case R.id.button_My_Follow_pop_cancel:
      this.activity.finish();
      return;
    }
    this.activity.finish();
  }
}
