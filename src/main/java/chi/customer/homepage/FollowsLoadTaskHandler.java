/*
 * Handles one page of the follows list loaded for MyFollowsActivity. On code 0, it dismisses the
 * progress dialog and appends each returned row to followItems and its follow flag to
 * followStates, keeping the two lists aligned. nextId is left at the last row's _id. The first
 * non-empty page, marked by isSelf, installs the adapter on the list, and later pages only notify
 * it. Every path ends the refresh indicator and clears progressDialog, and a connection failure
 * also closes the activity.
 */
package chi.customer.homepage;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class FollowsLoadTaskHandler
  implements WebServiceConnectGet.HttpTaskHandler
{
  final MyFollowsActivity activity;

  FollowsLoadTaskHandler(MyFollowsActivity paramMyFollowsActivity)
  {
    this.activity = paramMyFollowsActivity;
  }

  public void taskFailed(int paramInt)
  {
    CommonFun.myToast(this.activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    this.activity.progressDialog = null;
    this.activity.listView.onRefreshComplete();
    this.activity.finish();
  }

  public void taskSuccessful(String paramString)
  {
    try
    {
      JSONObject localJSONObject1 = new JSONObject(paramString);
      if (localJSONObject1.getInt("code") == 0)
      {
        if (this.activity.progressDialog != null)
          this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
        int i = this.activity.followItems.size();
        if ((localJSONArray != null) && (localJSONArray.length() > 0))
        {
          // Both lists grow by one entry per row. For example, a page of 10 rows after 20 existing
          // ones fills positions 20 to 29 in each list, and nextId ends as the _id of the row at
          // position 29.
          for (int j = 0; j < localJSONArray.length(); j++)
          {
            JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
            this.activity.followItems.add(localJSONObject2);
            this.activity.followStates.add(Boolean.valueOf(localJSONObject2.getBoolean("follow")));
            this.activity.nextId = Long.valueOf(localJSONObject2.getLong("_id"));
          }
          // isSelf is true until the first non-empty page, which sets the adapter and clears the
          // flag. Later pages only trigger notifyDataSetChanged.
          if (this.activity.isSelf)
          {
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.isSelf = false;
          }
          else
          {
            this.activity.adapter.notifyDataSetChanged();
          }
          // The refresh indicator ends before the page-size check, so a last short page both stops
          // the spinner and disables paging.
          this.activity.listView.onRefreshComplete();
          // Fewer than a full page means there is nothing more to load
          if (localJSONArray.length() < 10)
            this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        else
        {
          // A nextId of 0 is read as no rows loaded yet, so an empty first page hides the list and
          // shows noFollowsView. An empty page after earlier rows leaves nextId at the last row's
          // _id, and if that is non-zero only paging is disabled.
          if (this.activity.nextId.longValue() == 0L)
          {
            this.activity.listView.setVisibility(8);
            this.activity.noFollowsView.setVisibility(0);
          }
          this.activity.listView.onRefreshComplete();
          this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
      }
      else
      {
        // A non-zero code shows the server msg and leaves the paging mode unchanged, unlike the
        // empty-page branch.
        String str = localJSONObject1.getString("msg");
        CommonFun.myToast(this.activity, str, Toast.LENGTH_LONG);
        if (this.activity.progressDialog != null)
          this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        this.activity.listView.onRefreshComplete();
      }
    }
    catch (Exception localException)
    {
      // A parse error dismisses the progress dialog and ends the refresh indicator.
      localException.printStackTrace();
      // Rows appended before a mid-page error stay in both lists, but the adapter is not notified
      // of them here.
      if (this.activity.progressDialog != null)
        this.activity.progressDialog.dismiss();
      this.activity.progressDialog = null;
      this.activity.listView.onRefreshComplete();
    }
  }
}
