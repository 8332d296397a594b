/*
 * Shows the customer's current orders, read from CustomApplication.getCurrentOrder, as a summary:
 * total price, dish count, and urge and pay controls chosen from the order statuses. Fetching goes
 * through CommonFun.getOrder with a RefreshHandler callback. showOrders rebuilds the parallel
 * lists orders, itemLists, statuses and orderIds from the cached order and updates the views.
 * While an order has status 1 and a refresh was requested, a Timer polls fetchOrders and the
 * wait-confirm screen opens; polling stops when no status-1 order remains, when there is no order,
 * or on destroy.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

/**
 * 当前订单
 */

public class CurrentOrderFragment extends Fragment implements DefineConstants {
    Context context;
    private CurOrderReceiver orderReceiver;
    PullToRefreshListView orderListView;
    LinearLayout urgeLayout;
    private View rootView;

    /**
     * Redrawn by showOrders and by onActivityResult through notifyDataSetChanged.
     */
    OrderCurrentAdapter orderAdapter = new OrderCurrentAdapter(this);

    /**
     * Parallel lists: index i of itemLists, statuses and orderIds all describe orders.get(i).
     * Index 0 is the main order and later indexes are ref_orders entries.
     */
    ArrayList<Integer> statuses = new ArrayList<Integer>();
    ArrayList<JSONArray> itemLists = new ArrayList<JSONArray>();
    ArrayList<String> orderIds = new ArrayList<String>();

    /**
     * Polls fetchOrders while an order waits with status 1; null when not polling.
     */
    Timer refreshTimer = null;

    /**
     * Set by onCreate and requestRefresh. When true, the next showOrders may start the wait flow
     * and then clears it. onResume reloads only while it is false.
     */
    boolean refreshPending;
    boolean reloadFlag = false;

    private int orderStatus;
    String orderId, eateryId, extraText;
    private Button payButton;
    private RefreshHandler orderCallback = null;
    ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
    boolean initialized = true;

    Chronometer elapsedTimer; // 秒表
    TextView urgeText;

    // 等待对话框
    SFProgrssDialog progressDialog = null;

    // 对listview进行高度设置
    final void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) // pre-condition
            return;

        // Each row is built through the adapter and measured with measure(0, 0), i.e. UNSPECIFIED,
        // so the sum is the full height of all rows without scrolling.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // Dividers sit only between rows, so count - 1 of them are added: 3 rows of 50 px with 2
        // px dividers give 150 + 2 * 2 = 154.
        lp.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(lp);
    }

    // 得到订单的数据
    final void fetchOrders() {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, for example when ReloadTimerTask
        // fires after the screen is gone, and the fetch is then skipped.
        if (activity != null) {
            CommonFun.getOrder(activity, orderCallback);
        }
    }

    final void showOrders() {
        // All four lists are cleared together so their indexes stay aligned.
        orders.clear();
        itemLists.clear();
        statuses.clear();
        orderIds.clear();

        // context is the hosting activity, set in onCreate, and must be an OrderMainActivity for
        // the casts below.
        CustomApplication app = (CustomApplication) ((Activity) this.context).getApplication();
        JSONObject currOrder = app.getCurrentOrder();

        RelativeLayout payLayout = (RelativeLayout) rootView.findViewById(R.id.relative_pay);
        TextView orderNoText = (TextView) rootView.findViewById(R.id.text_no_order);
        LinearLayout orderLayout = (LinearLayout) rootView.findViewById(R.id.line_orders);
        TextView confirmText = (TextView) rootView.findViewById(R.id.text_confirmOrder);
        TextView title = (TextView) rootView.findViewById(R.id.textView_price_log);
        title.setVisibility(View.VISIBLE);

        // 如果没有当前订单信息
        if (currOrder == null) {
            // No current order: show the empty text, tell the main activity to show its add
            // button, stop polling and close any open wait-confirm screen.
            orderLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            orderNoText.setVisibility(View.VISIBLE);
            ((OrderMainActivity) this.context).updateAddButton(true);
            if (refreshTimer != null) // 如果自动刷新定时器存在，就停止
                refreshTimer.cancel();
            refreshTimer = null;
            if (OrderWaitConfirmActivity.getInstance() != null)
                OrderWaitConfirmActivity.getInstance().finish();
        } else {
            // 为JSON NULL或者没有ref_orders字段，说明只有一个订单
            boolean noExtra = false;
            if (currOrder.isNull("ref_orders")) // 没有多余的当前订单
                noExtra = true;
            // 有多余的当前订单
            if (!noExtra) {
                try {
                    // The main order is added first, so index 0 is always the main order. Each
                    // ref_orders entry wraps its own order object and order_items.
                    orders.add(currOrder.getJSONObject("order"));
                    JSONArray array1 = currOrder.getJSONArray("ref_orders");
                    if (array1.length() > 0) {
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject obj = array1.getJSONObject(i);
                            orders.add(obj);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else { // 无多余当前订单，直接获取order
                try {
                    orders.add(currOrder.getJSONObject("order"));

                } catch (JSONException e1) {

                    e1.printStackTrace();
                }
            }

            orderLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            orderNoText.setVisibility(View.GONE);
            ((OrderMainActivity) this.context).updateAddButton(false);

            int i;
            String orderItemsText = "";
            int total_allPortions = 0;
            int shownCount = 0;

            try {
                // 订单详情 存入集合
                for (i = 0; i < orders.size(); i++) {
                    // Index 0 takes its items from the top-level order_items and its status and
                    // _id from the order itself. Ref entries keep status and _id in their nested
                    // order object.
                    if (i == 0) {
                        itemLists.add(currOrder.getJSONArray("order_items"));
                        statuses.add(((JSONObject) orders.get(i)).getInt("status"));
                        orderIds.add(((JSONObject) orders.get(i)).getString("_id"));
                    } else {
                        itemLists.add(((JSONObject) orders.get(i)).getJSONArray("order_items"));
                        statuses.add(((JSONObject) orders.get(i)).getJSONObject("order").getInt("status"));
                        orderIds.add(((JSONObject) orders.get(i)).getJSONObject("order").getString("_id"));
                    }
                }

                JSONObject currentOrder = (JSONObject) orders.get(0);

                String eateryName = currentOrder.getJSONObject("eatery_info").getString("name");
                this.orderId = currentOrder.getString("_id");
                this.orderStatus = currentOrder.getInt("status");
                this.eateryId = currentOrder.getString("eatery_id");
                int date = currentOrder.getInt("biz_date");
                String orderNo = currentOrder.getString("order_no");
                // Amounts are integers in fen; fromFenToYuan converts them for display.
                int curr_fee = currentOrder.getInt("total_fee");

                // 总价
                int total_fee = curr_fee;
                // The main order's total_fee is used as given, while each ref order adds price ×
                // portions of its items. For example, main 3000 plus a ref order with 2 × 1500
                // gives 6000 fen.
                for (i = 1; i < orders.size(); i++) {
                    JSONArray ar = ((JSONObject) orders.get(i)).getJSONArray("order_items");
                    for (int k = 0; k < ar.length(); k++) {
                        JSONObject orderDetail = ar.getJSONObject(k);
                        int price = orderDetail.getInt("price");
                        int portions = orderDetail.getInt("portions");
                        total_fee = total_fee + price * portions;
                    }
                }
                TextView memberPriceText = (TextView) rootView.findViewById(R.id.txt_showMoney);
                memberPriceText.setText(CommonFun.fromFenToYuan(total_fee + ""));
                for (i = 0; i < itemLists.size(); i++) {
                    JSONArray itemList = (JSONArray) itemLists.get(i);
                    for (int j = 0; j < itemList.length(); j++) {
                        JSONObject orderItem = itemList.getJSONObject(j);
                        int portions = orderItem.getInt("portions");
                        String orderName = orderItem.getString("name");
                        // 只取所有订单中的前两个菜品
                        if (shownCount < 2) {
                            orderItemsText = orderItemsText + orderName + "X" + portions + ",";
                            shownCount++;
                        }
                        total_allPortions = total_allPortions + portions;
                    }
                }
                TextView portionText = (TextView) rootView.findViewById(R.id.text_total);
                portionText.setText("共" + total_allPortions + "道菜");
                // Removes the last comma, so "A X1,B X2," becomes "A X1,B X2".
                orderItemsText = orderItemsText.substring(0, orderItemsText.length() - 1);
                // The wait flow starts at most once per refresh request, because refreshPending is
                // cleared afterwards whether or not an order was waiting.
                if (this.refreshPending) {
                    // 如果有状态为1的订单，显示催单按钮
                    if (this.statuses.contains(1)) {
                        confirmText.setVisibility(View.GONE);
                        this.urgeLayout.setVisibility(View.VISIBLE);
                        this.urgeText.setVisibility(View.VISIBLE);
                        if (this.elapsedTimer == null)
                            this.elapsedTimer = (Chronometer) rootView.findViewById(R.id.chronometer);
                        this.elapsedTimer.start();

                        // 启动自动刷新
                        if (this.refreshTimer != null) // 如果自动刷新定时器存在，就停止
                            this.refreshTimer.cancel();
                        // The old timer is cancelled first so only one poll runs. ReloadTimerTask
                        // then calls fetchOrders 6 s after start and every 10 s after that, on the
                        // timer's own thread.
                        this.refreshTimer = new Timer();
                        this.refreshTimer.schedule(new ReloadTimerTask(this), 6000L, 10000L);
                        // 等待餐馆确认
                        startActivityForResult(new Intent(context, OrderWaitConfirmActivity.class), 3);
                    }
                    this.refreshPending = false;
                }

                // 如果没有状态为1的订单，隐藏催单按钮
                if (!this.statuses.contains(1)) {
                    if (this.refreshTimer != null) // 如果自动刷新定时器存在，就停止
                        this.refreshTimer.cancel();
                    this.refreshTimer = null;
                    this.urgeLayout.setVisibility(View.GONE);
                    this.urgeText.setVisibility(View.GONE);
                    confirmText.setVisibility(View.VISIBLE);
                }

                // 有状态为2的订单时显示去结账按钮
                if (this.statuses.contains(2)) {
                    this.payButton.setVisibility(View.VISIBLE);
                } else {
                    this.payButton.setVisibility(View.GONE);
                }
                // A status of 0 on the main order overrides the choices above: no polling, no pay
                // button, no confirm text, and the stopwatch is stopped and dropped. The stopwatch
                // is looked up again from the layout if the wait flow restarts.
                switch (this.orderStatus) {
                    case 0:
                        if (refreshTimer != null) // 如果自动刷新定时器存在，就停止
                            this.refreshTimer.cancel();
                        this.refreshTimer = null;

                        confirmText.setVisibility(View.GONE);
                        this.payButton.setVisibility(View.GONE);

                        if (elapsedTimer != null) {
                            this.elapsedTimer.stop();
                            elapsedTimer = null;
                        }
                        this.urgeLayout.setVisibility(View.GONE);
                        this.urgeText.setVisibility(View.GONE);
                        break;
                }

                orderAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // 刷新订单
    final void refreshOrders() {
        // Cleared so the showOrders after this reload does not restart the wait flow.
        this.refreshPending = false;

        // Message 1 goes to the main activity's handler before the fetch, as on the first load in
        // onCreateView.
        Handler mHandler = ((OrderMainActivity) this.context).getHandler();
        mHandler.sendMessage(mHandler.obtainMessage(1));

        this.reloadFlag = true;
        fetchOrders();
    }

    // 催单
    final void urgeOrder() {
        // A dialog already showing is reused. UrgeResultHandler dismisses it and nulls the field,
        // so the next urge creates a new one.
        if (this.progressDialog == null) {
            this.progressDialog = new SFProgrssDialog(getActivity(), "");
            this.progressDialog.show();
        }

        WebServiceConnect conn = new WebServiceConnect(new UrgeResultHandler(this), getActivity());
        JSONObject jo = new JSONObject();
        // The order id goes in the path with an empty JSON body. orderId is the main order as of
        // the last showOrders.
        String url = "/c/orders/push_order/" + this.orderId;
        conn.execute(url, jo.toString());
    }

    public void requestRefresh() {
        // Asks that the next showOrders start the wait flow if some order has status 1.
        this.refreshPending = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wait page's cancel asks to cancel the first order still waiting, as its cancel link does.
        if (requestCode == 3 && data != null && "yes".equals(data.getStringExtra("cancel")) && statuses.contains(1)) {
            // indexOf picks the first waiting order; order_type is true only when that is the main
            // order at index 0.
            int pos = statuses.indexOf(1);
            startActivity(new Intent(context, OrderWhetherCancelActivity.class).putExtra("order_type", pos == 0)
                    .putExtra("pos", pos).putExtra("cancel_orderId", orderIds.get(pos)));
        }
        // Request code 2 with result 1 only redraws the list.
        if (requestCode == 2) {
            if (resultCode == 1) {
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity arg0) {
        super.onAttach(arg0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();// 设置父Activity,得到它的上下文
        // Starts pending so the first showOrders can open the wait flow.
        this.refreshPending = true;
        this.orderCallback = new RefreshHandler(this);
        // Only a fresh start fetches here. After recreation, onCreateView redraws from the cached
        // order instead.
        if (savedInstanceState == null) // 即Activity刚刚创建
            // 得到订单信息
            fetchOrders();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.order_current_fragment_layout, container, false);
        this.payButton = ((Button) rootView.findViewById(R.id.button_pay));
        this.elapsedTimer = ((Chronometer) rootView.findViewById(R.id.chronometer));
        this.urgeLayout = ((LinearLayout) rootView.findViewById(R.id.layout_time));
        this.urgeText = ((TextView) rootView.findViewById(R.id.textView_cuidan));
        this.urgeText.setOnClickListener(new UrgeClickListener(this));
        this.payButton.setOnClickListener(new PayClickListener(this));

        // 动态加载广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("tt.chi.customer.mainactivity");
        // Priority 200 places this receiver among ordered-broadcast receivers of the same action.
        // It is registered on the activity context and unregistered in onDestroy.
        filter.setPriority(200);
        orderReceiver = new CurOrderReceiver(this);
        context.registerReceiver(orderReceiver, filter);

        // First creation posts message 1 to the main activity's handler. Recreation calls
        // showOrders at once, which needs the views found above.
        if (savedInstanceState == null) { // 如果Activity是刚刚创建
            this.reloadFlag = true;
            Handler mHandler = ((OrderMainActivity) this.context).getHandler();
            mHandler.sendMessage(mHandler.obtainMessage(1));
        } else // 重新创建
            showOrders();

        orderListView = (PullToRefreshListView) rootView.findViewById(R.id.listView_currentOrder_first);
        // Only pulling from the top is enabled, and it calls refreshOrders through
        // PullRefreshListener.
        orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        orderListView.setOnRefreshListener(new PullRefreshListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.elapsedTimer != null) {
            this.elapsedTimer.stop();
            this.elapsedTimer = null;
        }
        // A poll left running would take CommonFun.getOrder's replies from the screens still open.
        if (refreshTimer != null)
            refreshTimer.cancel();

        // context is the activity the receiver was registered on in onCreateView.
        context.unregisterReceiver(orderReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first display refreshPending is false, so each return to this screen reloads.
        // On the first resume it is still true, and the load started in onCreate and onCreateView
        // is left to run.
        if (!this.refreshPending) {
            refreshOrders();
        }
    }
}
