/*
 * Applies the result of an order history request to OrderHistoryFragment. On a response with code
 * 0 it either replaces orderHistory (initial load) or appends to it (pull requests, starting from
 * an empty array when lastId is 0). It then advances lastId, toggles the empty view and sets the
 * pull mode from the page size. Each path clears fragment.loading and ends the indicator that was
 * shown: the list's refresh animation for pull requests, or the progress dialog through message 2
 * to the activity handler.
 */
package tt.chi.customer.orderdiscuss;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * 处理历史订单请求的返回结果。
 */
class OrderHistoryRequestHandler implements WebServiceConnectGet.HttpTaskHandler {
    OrderHistoryRequestHandler(OrderHistoryFragment fragment) {
        this.fragment = fragment;
    }

    final OrderHistoryFragment fragment;

    @Override
    public void taskFailed(int errorCode) {
        // errorCode is not inspected, so every failure shows the same toast.
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！",
                Toast.LENGTH_LONG);
        fragment.loading = false;
        if (fragment.pullToRefresh) {
            fragment.listView.onRefreshComplete();
        } else {
            // 隐藏进度条
            Handler mainHandler = ((OrderMainActivity) fragment.context).getHandler();
            mainHandler.sendMessage(mainHandler.obtainMessage(2));
        }
    }

    @Override
    public void taskSuccessful(String result) {
        int rowCount = 0;
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            // Only code 0 counts as success. Any other code is read as an error whose "result"
            // field holds a JSON string with a "message".
            if (resultJsonObject.getInt("code") == 0) {
                // 从服务器获取历史订单的结果集
                JSONArray serviceResultJsonArray = resultJsonObject.getJSONArray("data");
                rowCount = serviceResultJsonArray.length();

                if (fragment.pullToRefresh) {
                    // 该fragment是由于下拉刷新或者滚动加载的而请求得到的数据
                    fragment.hasMore = false;
                    if (fragment.lastId == 0) {
                        // 该fragment是由于需要重新加载订单列表中第一页订单数据引起的
                        fragment.orderHistory = new JSONArray();
                    }
                    // 当服务端返回的数据不为空，则将获取得到的数据放入历史订单的结果集里
                    if (rowCount != 0) {
                        // 将服务端返回的数据依次放入历史订单的结果集里
                        for (int i = 0; i < rowCount; i++) {
                            fragment.orderHistory.put(serviceResultJsonArray.getJSONObject(i));
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();
                    fragment.listView.onRefreshComplete();
                } else {
                    // The initial load replaces the array outright and attaches the adapter, so
                    // the list reads the new count.
                    fragment.orderHistory = serviceResultJsonArray;
                    // 设置listView的adapter,刷新数据
                    fragment.listView.setAdapter(fragment.adapter);
                    // 隐藏进度条
                    Handler mainHandler = ((OrderMainActivity) fragment.context).getHandler();
                    mainHandler.sendMessage(mainHandler.obtainMessage(2));
                }
                // lastId advances only on a non-empty page, so an empty page keeps the previous
                // cursor.
                if (rowCount != 0) {
                    fragment.lastId = serviceResultJsonArray.getJSONObject(rowCount-1).getLong("_id");
                }
                // 有订单时显示列表，否则显示一个订单为空的提示
                if (fragment.adapter.getCount() > 0) {
                    fragment.emptyView.setVisibility(View.INVISIBLE);
                    fragment.listView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.INVISIBLE);
                }

                // 当得到继续加载的条目小于10时，设置listview的刷新状态为刷新到最后，否则可继续刷新
                if (rowCount < 10) {
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    fragment.refreshState = 1;
                } else {
                    fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    fragment.refreshState = 0;
                }
            } else {
                // The error detail arrives as a string under "result" and is parsed again as JSON.
                JSONObject erroResultJsonObject = new JSONObject(resultJsonObject.getString("result"));
                String resultMsg = erroResultJsonObject.getString("message");
                CommonFun.myToast(fragment.getActivity(), resultMsg, Toast.LENGTH_LONG);
                if (fragment.pullToRefresh) {
                    fragment.listView.onRefreshComplete();
                } else {
                    // 隐藏进度条
                    Handler mainHandler = ((OrderMainActivity) fragment.context).getHandler();
                    mainHandler.sendMessage(mainHandler.obtainMessage(2));
                }
            }
            fragment.loading = false;

        } catch (Exception e) {
            // A parse or view failure still clears loading and closes the indicator, so a later
            // request can start.
            e.printStackTrace();
            fragment.loading = false;
            if (fragment.pullToRefresh) {
                fragment.listView.onRefreshComplete();
            } else {
                // 隐藏进度条
                Handler mainHandler = ((OrderMainActivity) fragment.context).getHandler();
                mainHandler.sendMessage(mainHandler.obtainMessage(2));
            }
        }
    }
}
