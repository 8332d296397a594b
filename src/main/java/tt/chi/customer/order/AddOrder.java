/*
 * Reads the dishes of an add-on order from the launching intent into four parallel lists, shows
 * the total and count, and lists the dishes through AddOrderAdapter. AddOrderSubmitListener leads
 * to submitOrder. submitOrder turns every dish with portions above zero into an order item and
 * hands "/c/orders" and the JSON body to WebServiceConnect, whose response goes to
 * AddOrderSubmitHandler.
 */
package tt.chi.customer.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnect;

/**
 * Confirmation screen for dishes added to the current order ("add" menu). Like Ordered, without
 * seat and diners: the add-on order is sent with ref_order_id, the main order it belongs to.
 */
public class AddOrder extends Activity {

	TextView moneyText;
	TextView countText;
	Button confirmButton;
	int totalPrice;
	int totalNum;
	String orderId;
	String eateryId;
	/**
	 * Index i of dishIds, dishNames, dishPrices and dishPortions describes the same dish, so the
	 * four lists must stay the same length.
	 */
	ArrayList<String> dishIds = new ArrayList<String>();
	ArrayList<String> dishNames = new ArrayList<String>();
	ArrayList<Integer> dishPrices = new ArrayList<Integer>();
	ArrayList<Integer> dishPortions = new ArrayList<Integer>();
	SFProgrssDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order);

		RelativeLayout title = (RelativeLayout) findViewById(R.id.layout_dish_ordered_title);
		CustomApplication app = (CustomApplication) this.getApplication();
		// setBackground exists from API 16; older devices need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			title.setBackground(app.getDrawableMainTileBackGround());
		} else {
			title.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		}
		((ImageView) findViewById(R.id.imageView_dish_ordered_title_back)).setOnClickListener(new FinishClickListener(this));
		Intent intent = getIntent();
		// The totals default to 0 when the extras are missing; totalPrice is in fen and is turned
		// into yuan for display below.
		totalPrice = intent.getIntExtra("totalPrice", 0);
		totalNum = intent.getIntExtra("totalNum", 0);
		orderId = intent.getStringExtra("order_id");
		eateryId = intent.getStringExtra("eatery_id");
		// A missing field in one dish ends the loop: earlier dishes are kept, later ones are
		// dropped, and the screen still opens.
		try {
			JSONArray dishesArr = new JSONObject(intent.getStringExtra("param")).getJSONArray("dishes");
			for (int i = 0; i < dishesArr.length(); i++) {
				dishIds.add(dishesArr.getJSONObject(i).getString("_id"));
				dishNames.add(dishesArr.getJSONObject(i).getString("name"));
				dishPrices.add(dishesArr.getJSONObject(i).getInt("price"));
				dishPortions.add(dishesArr.getJSONObject(i).getInt("portions"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moneyText = (TextView) findViewById(R.id.money_ordered);
		countText = (TextView) findViewById(R.id.count_ordered);
		moneyText.setText(CommonFun.fromFenToYuan(totalPrice + "") + "元");
		countText.setText("共" + totalNum + "项");
		((ListView) findViewById(R.id.listView_ordered)).setAdapter(new AddOrderAdapter(this));
		confirmButton = (Button) findViewById(R.id.confirm_ordered);
		confirmButton.setOnClickListener(new AddOrderSubmitListener(this));
	}

	final void submitOrder() {
		// The dialog is created and shown only on the first submit, so repeated taps don't stack
		// dialogs.
		if (progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		try {
			JSONArray items = new JSONArray();
			for (int i = 0; i < dishNames.size(); i++) {
				// Dishes with zero portions stay in the list but are left out of the request.
				if (dishPortions.get(i) > 0) {
					JSONObject item = new JSONObject();
					// Ids arrive as strings and are sent as numbers. A non-numeric dish, eatery or
					// order id throws here, the catch below prints it, and no request is made.
					item.put("dish_id", Long.valueOf(dishIds.get(i)));
					item.put("name", dishNames.get(i));
					item.put("price", dishPrices.get(i));
					item.put("portions", dishPortions.get(i));
					items.put(item);
				}
			}
			JSONObject reqObj = new JSONObject();
			reqObj.put("order_items", items);
			reqObj.put("eatery_id", Long.valueOf(eateryId));
			reqObj.put("ref_order_id", Long.valueOf(orderId));
			new WebServiceConnect(new AddOrderSubmitHandler(this), this, true).execute(new String[] { "/c/orders", reqObj.toString() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
