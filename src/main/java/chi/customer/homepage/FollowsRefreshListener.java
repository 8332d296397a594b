/*
 * Connects MyFollowsActivity's pull-to-refresh list to loading. Pulling down does nothing, and
 * pulling up calls loadFollows(false).
 */
package chi.customer.homepage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FollowsRefreshListener
  implements PullToRefreshBase.OnRefreshListener2
{
  final MyFollowsActivity activity;

  FollowsRefreshListener(MyFollowsActivity paramMyFollowsActivity)
  {
    this.activity = paramMyFollowsActivity;
  }

  public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
  }

  public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
    this.activity.loadFollows(false);
  }
}
