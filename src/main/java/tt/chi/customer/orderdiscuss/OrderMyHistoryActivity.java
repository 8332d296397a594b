/*
 * Shows one past order. onResume requests /c/orders/<id>/pay_record through
 * OrderMyHistoryRequestHandler, using the order id from the launch intent. fillOrderViews writes
 * orderInfo's order fields into the header views and then attaches or refreshes the dish list
 * adapter. orderInfo must be set before fillOrderViews runs, because it reads the order object and
 * the order_items array from it.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

public class OrderMyHistoryActivity extends Activity {

    private ListView orderList;
    private OrderMyHistoryAdapter adapter;
    private Button discussButton;

    JSONObject orderInfo;
    JSONArray orderItems = null;

    String orderId;
    String eateryId;
    SFProgrssDialog progressDialog = null;

    /**
     * The first fill attaches the adapter; later fills only notify it that data changed.
     */
    boolean firstLoad = true;

    final void fillOrderViews(){
        TextView txtRestaurantName = (TextView) findViewById(R.id.textView_my_order_eatery_name);
        TextView txtQuantity = (TextView) findViewById(R.id.historyOrderForm_dish_number);
        TextView txtPrice = (TextView) findViewById(R.id.historyOrderForm_money);
        TextView txtCreateTime = (TextView) findViewById(R.id.textView_my_order_created);
        Button grayDiscussButton = (Button) findViewById(R.id.btn_gray_discuss);
        TextView txtNo = (TextView) findViewById(R.id.textView_my_order_no);
        TextView txtAddress = (TextView) findViewById(R.id.textView_my_order_eatery_address);

        try {
            // A missing order_no shows as 0.
            int orderNo = orderInfo.getJSONObject("order").optInt("order_no",0);
            txtNo.setText("订单号：#"+orderNo);

            String addressString = orderInfo.getJSONObject("order").getJSONObject("location_info").getString("region_name");
            // Keeps only the text after the first space of region_name, e.g. "A B" becomes "B",
            // then appends the restaurant address; with no space, indexOf gives -1 and the whole
            // name is kept.
            txtAddress.setText(addressString.substring(addressString.indexOf(" ") + 1) + " " + orderInfo.getJSONObject("order").getJSONObject("eatery_info").getString("address"));

            long timestamp = orderInfo.getJSONObject("order").optLong("created_at", 0);
            // The order-level status is the starting value; any dish whose status is 0 forces it
            // to 0 in the loop below.
            int status = orderInfo.getJSONObject("order").getInt("comment_status");
            String fee = orderInfo.getJSONObject("order").getString("total_fee");
            orderItems = orderInfo.getJSONArray("order_items");
            int portions = 0;
            for (int i = 0; i < orderItems.length(); i++){
                JSONObject item = orderItems.getJSONObject(i);
                int port = item.getInt("portions");

                // an uncommented dish marks the whole order as uncommented
                int tcommentstatus=item.getInt("comment_status");
                if (tcommentstatus==0)
                {
                    status=0;
                }

                // The count is the sum of portions, e.g. items of 2 and 1 portions show 3 dishes.
                portions += port;
            }
            txtQuantity.setText("共" + portions + "道菜");
            txtPrice.setText(CommonFun.fromFenToYuan(fee));
            txtRestaurantName.setText(orderInfo.getJSONObject("order").getJSONObject("eatery_info").getString("name"));
            // A missing created_at yields 0 and shows the literal text null.
            if (timestamp == 0){
                txtCreateTime.setText("null");
            } else{
                txtCreateTime.setText(CommonFun.setTime(timestamp));
            }
            // The gray discuss button shows only for status 1 or 4, so a single uncommented dish
            // hides it.
            if (status == 1 || status == 4){
                grayDiscussButton.setVisibility(View.VISIBLE);
            } else {
                grayDiscussButton.setVisibility(View.INVISIBLE);
            }

            this.eateryId = orderInfo.getJSONObject("order").optString("eatery_id");
        } catch (JSONException e) {
            // A missing key stops the remaining field updates, but the adapter step below still
            // runs.
            e.printStackTrace();
        }
        if (this.firstLoad) {
            this.orderList.setAdapter(this.adapter);
            this.firstLoad = false;
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void loadPayRecords() {
        // The dialog is created and shown only while the field is null.
        if (progressDialog == null) {
            progressDialog = new SFProgrssDialog(this, "");
            progressDialog.show();
        }
        try {
            WebServiceConnectGet request = new WebServiceConnectGet(new OrderMyHistoryRequestHandler(this), this);
            request.execute("/c/orders/" + orderId + "/pay_record");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_myhistory_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.order_title_layout);
        CustomApplication app = (CustomApplication)getApplication();
        final RelativeLayout rl = (RelativeLayout)findViewById(R.id.title);
        if (Build.VERSION.SDK_INT >= 16){
            rl.setBackground(app.getDrawableMainTileBackGround());
        }else
        {
            rl.setBackgroundDrawable(app.getDrawableMainTileBackGround());
        }
        ((ImageView)findViewById(R.id.imageview_add)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.text_add)).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.title_name)).setText("我的订单");
        ((ImageView)findViewById(R.id.imageview_bak_order)).setOnClickListener(
            new OrderMyHistoryBackClickListener(this));

        // This id builds the pay_record request path.
        this.orderId = getIntent().getStringExtra("order_id");
        this.adapter = new OrderMyHistoryAdapter(this);
        this.orderList = (ListView) findViewById(R.id.HistoryOrderForm_expandableListView);
        this.discussButton = (Button) findViewById(R.id.discuss);
        this.discussButton.setOnClickListener(new OrderDiscussClickListener(this));
        ((Button) findViewById(R.id.btn_gray_discuss)).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen refreshes the order.
        loadPayRecords();
    }

}
