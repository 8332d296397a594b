/*
 * Confirmation screen for a new order. It reads the dish list and totals that MenuList passes in
 * the intent, then shows them with a per-diner average. The customer picks a seat number from 1 to
 * the seats extra and a diner count from 1 to 40. The confirm button calls submitOrder, which
 * posts the dishes with positive portions, the eatery id, the seat and the diner count to
 * /c/orders. OrderSubmitHandler handles the reply. dishIds, dishNames, dishPrices and dishPortions
 * are parallel lists filled in the same loop.
 */
package tt.chi.customer.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;

public class Ordered extends Activity implements DefineConstants {

	
	private ListView orderList;
	private BaseAdapter adapter;
	TextView moneyText;
	TextView countText;
	TextView averageText;
	Button confirmButton;
	int totalPrice;
	int totalNum;
	private String eateryId;
	private String seats;
	private NumberPicker seatPicker;
	NumberPicker dinnerPicker;
	private ArrayList dishIds = new ArrayList();
	ArrayList<String> dishNames = new ArrayList<String>();
	ArrayList<Integer> dishPrices = new ArrayList<Integer>();
	ArrayList<Integer> dishPortions = new ArrayList<Integer>();
	SFProgrssDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordered);
		
		RelativeLayout title = (RelativeLayout) findViewById(R.id.layout_dish_ordered_title);
		ImageView backImage = (ImageView) findViewById(R.id.imageView_dish_ordered_title_back);
		CustomApplication app = (CustomApplication)this.getApplication();
		
		 if (Build.VERSION.SDK_INT >= 16) {
			 title.setBackground(app.getDrawableMainTileBackGround());	       	
	        }
	        else
	        {
	        	title.setBackgroundDrawable(app.getDrawableMainTileBackGround());
	        }
		backImage.setOnClickListener(new FinishClickListener2(this));
		Intent intent = this.getIntent();
		// Both totals default to 0 when the extra is missing.
		totalPrice = intent.getIntExtra("totalPrice", 0);
		totalNum = intent.getIntExtra("totalNum", 0);
		seats = intent.getStringExtra("seats");
		
		try {
			// param is the JSON built by MenuList.proceedToOrder, where price is a string that
			// getInt converts when it is numeric. If parsing fails, the lists keep whatever was
			// read before the failure.
			JSONObject obj = new JSONObject(intent.getStringExtra("param"));
			Log.i("dishes_list", obj.toString());
			eateryId = obj.getString("eatery_id");
			JSONArray dishesArr = obj.getJSONArray("dishes");
			for(int i = 0; i < dishesArr.length(); i++)
			{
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
		orderList = (ListView) findViewById(R.id.listView_ordered);
		seatPicker = (NumberPicker) findViewById(R.id.seatNo_pick);
		dinnerPicker = (NumberPicker) findViewById(R.id.dinner_pick);
		averageText = (TextView) findViewById(R.id.textView_aver_order);
		seatPicker.setMinValue(1);
		// seats must be an integer string; it sets the highest seat number that can be picked.
		seatPicker.setMaxValue(Integer.parseInt(seats));
		dinnerPicker.setMinValue(1);
		dinnerPicker.setMaxValue(40);
		moneyText.setText(CommonFun.fromFenToYuan(totalPrice+"")+"元");
		countText.setText("共"+totalNum+"项");
		// The picker starts at its minimum of 1, so the first average equals the total. The
		// division is on integers, so 1001 over 3 diners would give 333.
		int diners = dinnerPicker.getValue();
		averageText.setText("人均"+CommonFun.fromFenToYuan(totalPrice/diners+"")+"元");
		//设置菜单适配器
		adapter = new OrderedItemAdapter(this);
		orderList.setAdapter(adapter);
		//绑定按钮监听
		confirmButton = (Button) findViewById(R.id.confirm_ordered);
		confirmButton.setOnClickListener(new OrderedSubmitListener(this));
		dinnerPicker.setOnValueChangedListener(new PerCapitaPickerListener(this));
	}
	
	final void submitOrder()
	{
		JSONObject reqObj = new JSONObject();
		// The progress dialog is created and shown only on the first submit.
		if(progressDialog == null)
		{
			progressDialog = new SFProgrssDialog(this, "");		
			progressDialog.show();
		}
		try
		{
			JSONArray items = new JSONArray();
			for(int i = 0; i < dishNames.size(); i++)
			{
				// Dishes with zero portions are left out of order_items.
				if(((Integer)dishPortions.get(i)) > 0)
				{
					JSONObject item = new JSONObject();
					// dish_id and eatery_id are sent as numbers. A non-numeric id makes
					// Long.valueOf throw, which is caught and logged, and no request is sent.
					item.put("dish_id", Long.valueOf((String)dishIds.get(i)));
					item.put("name",(String)dishNames.get(i));
					item.put("price",dishPrices.get(i));
					item.put("portions",dishPortions.get(i));
					items.put(item);
				}
			}
			reqObj.put("order_items", items);
			reqObj.put("eatery_id", Long.valueOf(eateryId));
			reqObj.put("seat_no", seatPicker.getValue());
			reqObj.put("diners", dinnerPicker.getValue());
			WebServiceConnect service = new WebServiceConnect(new OrderSubmitHandler(this), this, true);
			// The path and the JSON body are passed to WebServiceConnect as two strings.
			service.execute(new String[] { "/c/orders",reqObj.toString() });
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
