/*
 * Shows the user's order history as a paged pull-to-refresh list. loadOrders starts one GET at a
 * time for 10 orders after lastId. OrderHistoryRequestHandler writes the result back into
 * orderHistory, lastId, hasMore, refreshState and the list mode. pullToRefresh records which kind
 * of request is in flight, so the handler either ends the list's refresh animation or sends the
 * hide message to the activity's progress handler. The data is saved to and restored from the
 * instance bundle, so a recreated fragment can show its list without reloading.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;

import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

/**
 * 历史订单列表的fragment，支持下拉刷新和上拉加载更多。
 */
public class OrderHistoryFragment extends Fragment {
    Context context;
    /**
     * OrderHistoryAdapter writes this while binding each row, so it holds the last dish name of
     * the most recently bound order.
     */
    String dishName;
    // 订单的listview
    PullToRefreshListView listView;
    // 订单的适配器
    OrderHistoryAdapter adapter;
    // 没有历史订单显示的textview
    TextView emptyView = null;
    // listview所获取得到的数据
    JSONArray orderHistory = null;

    // 是否正在加载
    boolean loading = false;
    // 是否下拉刷新
    boolean pullToRefresh = false;

    // 刷新的状态：有更多的要加载或者数据全部加载完毕，没有更多要加载
    int refreshState = 0;

    // 上一次加载的订单数据中，最后一个的ID
    long lastId = 0;

    // 为true时 refreshFromStart() 才会从头刷新；下拉或上拉加载成功后置为false
    boolean hasMore = true;

    // 请求订单的接口
    final void loadOrders(boolean fromScrollList) {
        // Skips the request once the host activity is gone or finishing, because the request and
        // its handlers use it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The loading flag allows one request at a time. A pull gesture that arrives meanwhile has
        // its spinner stopped at once instead of starting a second request.
        if (loading) {
            if (fromScrollList) {
                // 当正在数据更新时，直接停止刷新的状态
                listView.onRefreshComplete();
            }
        } else {
            // This is set before the request so the handler knows whether to end the pull
            // animation or send the hide-progress message.
            pullToRefresh = fromScrollList;
            loading = true;

            // next_id=0 asks for the first page. After a page ending with _id 57, the next pull-up
            // sends next_id=57.
            new WebServiceConnectGet(new OrderHistoryRequestHandler(this), getActivity())
                    .execute(new String[]{"/c/orders/history?page_size=10&next_id=" + lastId});
        }
    }

    /**
     * 开始加载数据，在此之前显示一个进度条给用户看。
     */
    public void startLoading() {
        // 显示进度条
        Handler mainHandler = ((OrderMainActivity) getActivity()).getHandler();
        // Message 1 makes OrderMainHandler show the progress dialog or count one more request. The
        // non-pull request below is answered with message 2, which balances it.
        mainHandler.sendMessage(mainHandler.obtainMessage(1));

        loadOrders(false);
    }

    /**
     * 从头开始刷新。
     */
    public void refreshFromStart() {
        // Returns without loading while hasMore is false; the handler sets it false after any
        // successful pull request.
        if (hasMore == false) return;
        lastId = 0;
        loadOrders(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得该Activity的实例
        context = getActivity();
        // A restored fragment rebuilds its data from the bundle in onCreateView instead of
        // requesting again.
        if (savedInstanceState == null) {
            loadOrders(false);
        }
        ((OrderMainActivity) context).updateAddButton(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_history_fragment_layout, container, false);
        emptyView = (TextView) view.findViewById(R.id.text_no_historyorder);
        emptyView.setVisibility(View.INVISIBLE);
        listView = (PullToRefreshListView) view
                .findViewById(R.id.listviewfragment_history_orderform);
        // 显示历史订单列表的adapter
        adapter = new OrderHistoryAdapter(this, context);
        // listview的设置
        listView.setOnItemClickListener(new OrderHistoryItemClickListener(this));
        listView
                .setOnRefreshListener(new OrderHistoryRefreshListener(this));

        // ListView的初始化

        if (savedInstanceState == null) {
            // 显示进度条
            Handler mainHandler = ((OrderMainActivity) context).getHandler();
            // Pairs with the load started in onCreate, whose non-pull response sends the hide
            // message.
            mainHandler.sendMessage(mainHandler.obtainMessage(1));
        } else {
            try {
                String result = savedInstanceState.getString("resultAraay");
                hasMore = savedInstanceState.getBoolean("link_frag");

                if (result != null) {
                    orderHistory = new JSONArray(result);
                    if (orderHistory.length() != 0)
                        lastId = orderHistory.getJSONObject(orderHistory.length() - 1).getLong("_id");
                    listView.setAdapter(adapter);
                    refreshState = savedInstanceState.getInt("refreshstate");
                    // A saved value of 1 means the last page was short, so only pull-down stays
                    // enabled.
                    if (refreshState == 1) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // Nothing was saved, so this loads as a pull request. With lastId still 0, the
                    // handler treats the response as a first page and builds a fresh orderHistory.
                    loadOrders(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys have to match the ones read in onCreateView. A null array is saved as a null
        // string, which makes the restore path request the data again.
        if (orderHistory == null) {
            outState.putString("resultAraay", null);
        } else {
            outState.putString("resultAraay", orderHistory.toString());
        }
        outState.putInt("refreshstate", refreshState);
        outState.putBoolean("link_frag", hasMore);
        super.onSaveInstanceState(outState);
    }


}
