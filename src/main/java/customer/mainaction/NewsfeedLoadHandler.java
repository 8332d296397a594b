/*
 * Handles each news feed page for DishMainMyhome_newsfeed, paging by the nextId field it shares
 * with NewsfeedRefreshListener. A nextId of 0 marks a first page: the items are cleared and the
 * adapter is set again. Later pages are appended and the adapter is notified. Every path ends the
 * pull-to-refresh animation, and failures or nonzero codes show a toast.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class NewsfeedLoadHandler implements WebServiceConnectGet.HttpTaskHandler {

	final DishMainMyhome_newsfeed activity;

	NewsfeedLoadHandler(DishMainMyhome_newsfeed obj) {
		this.activity = obj;
	}

	@Override
	public void taskFailed(int taskStatus) {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
		this.activity.listView.onRefreshComplete();
		CommonFun.myToast(this.activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (0 == json.getInt("code")) {
				boolean reloadFlag = false;
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}
				this.activity.progressDialog = null;

				if (this.activity.nextId == 0L) {
					if (this.activity.items.size() != 0)
						this.activity.items.clear();
					reloadFlag = true;
				}

				JSONArray jsonArray = json.getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject itemObject = jsonArray.getJSONObject(i);
						// nextId ends as the _id of the last item received, e.g. items 31, 30, 29
						// leave 29.
						this.activity.nextId = itemObject.getLong("_id");
						this.activity.items.add(itemObject);
					}

					if (reloadFlag == true) {
						this.activity.listView.setAdapter(this.activity.adapter);
					} else {
						this.activity.adapter.notifyDataSetChanged();
					}
					this.activity.listView.onRefreshComplete();

					// A page of fewer than 10 items is taken as the end and pull-up is turned off,
					// e.g. 7 items leave only pull-down; a full page of 10 keeps both.
					if (jsonArray.length() < 10) {
						this.activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					// An empty first page shows the null_newsfeed text as the list's empty view;
					// an empty later page only turns pull-up off.
					if (this.activity.nextId == 0L) {
						this.activity.nullTipView.setText(R.string.null_newsfeed);
						this.activity.listView.setEmptyView(this.activity.nullTipView);
					}
					this.activity.listView.onRefreshComplete();
					this.activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				this.activity.listView.onRefreshComplete();
				CommonFun.myToast(this.activity, json.getString("msg"), Toast.LENGTH_LONG);
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.activity.listView.onRefreshComplete();
		}
	}
}
