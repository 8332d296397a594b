/*
 * Applies a news feed response to the fragment's shared paging state. On failure it shows a
 * network toast, ends the pull indicator and closes the dialog. On success it parses code, curr_id
 * and data, appends the items and moves nextId forward. It then attaches the adapter or notifies
 * it, and sets the pull mode that decides whether pull-up loading stays available.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class NewsFeedTaskHandler implements WebServiceConnectGet.HttpTaskHandler
{
	final NewsFeedFragment fragment;

	NewsFeedTaskHandler(NewsFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	public void taskFailed(int errorCode)
	{
		CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		// onRefreshComplete runs on every path here and below, so the pull indicator stops even
		// when no data arrives.
		fragment.listView.onRefreshComplete();
		if (fragment.progressDialog != null)
		{
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
	}

	public void taskSuccessful(String strRecstr)
	{
		if (fragment.progressDialog != null)
		{
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}

		// hasMore is cleared before parsing, whether or not the page turns out to be full.
		fragment.hasMore = false;
		try
		{
			JSONObject recBackObj = new JSONObject(strRecstr);
			if (recBackObj.getInt("code") == 0)
			{
				if (fragment.isRefresh)
				{
					fragment.items.clear();
				}
				// first page: attach the adapter and remember the current id
				boolean resetAdapter = fragment.nextId.longValue() == 0L;
				if (fragment.nextId.longValue() == 0L)
				{
					// curr_id is read only on the first page, so later pages are compared against
					// the same value.
					fragment.currId = recBackObj.getLong("curr_id");
				}
				JSONArray jsonArr = recBackObj.getJSONArray("data");
				if (jsonArr.length() > 0)
				{
					for (int i = 0; i < jsonArr.length(); i++)
					{
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						// After the loop nextId holds the last item's _id, which becomes next_id
						// in the next request; items with _id 90 down to 81 leave nextId at 81.
						fragment.nextId = jsonObj.getLong("_id");
						fragment.items.add(jsonObj);
						if (fragment.currId == fragment.nextId.longValue())
						{
							// i is the index within this page's data array.
							fragment.highlightIndex = i;
						}
					}
					// A first page, including one after a pull-down reset, attaches the adapter;
					// later pages only notify it.
					if (resetAdapter)
						fragment.listView.setAdapter(fragment.adapter);
					else
						fragment.adapter.notifyDataSetChanged();
					fragment.listView.onRefreshComplete();
					// A page shorter than the requested 10 is taken as the last one: 7 items
					// switch to PULL_FROM_START so pull-up is off, while exactly 10 keeps BOTH.
					if (jsonArr.length() < 10)
						fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					else
						fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				else
				{
					// The empty-text view is set only when the first page is empty; an empty later
					// page just turns pull-up off.
					if (resetAdapter)
					{
						fragment.emptyText.setText(R.string.message_infro_null);
						fragment.listView.setEmptyView(fragment.emptyText);
					}
					fragment.listView.onRefreshComplete();
					fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			else
			{
				// A non-zero code shows the server's msg and leaves the items and pull mode
				// unchanged.
				CommonFun.myToast(fragment.getActivity(), recBackObj.getString("msg"), Toast.LENGTH_SHORT);
				fragment.listView.onRefreshComplete();
			}
		}
		catch (JSONException e)
		{
			// A parse error keeps any items appended before it, and the adapter is not notified.
			e.printStackTrace();
			fragment.listView.onRefreshComplete();
		}
	}
}
