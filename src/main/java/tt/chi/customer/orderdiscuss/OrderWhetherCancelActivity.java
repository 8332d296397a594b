/*
 * Confirms cancelling an order, taking the order id, a main-order flag defaulting to true and a
 * position from the intent. A main order with a non-empty ref_orders gets the main-order title,
 * other main orders the plain title, and added orders their own title. Confirming posts status -2
 * with the order's updated_at, read from the app's current order, to /bc/orders/{id}/status.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

public class OrderWhetherCancelActivity extends Activity implements DefineConstants {
	private RelativeLayout container;
	private Button yesButton, noButton;
	private int position;
	private boolean isMainOrder;
	String orderId;
	private TextView titleText;
	private CustomApplication app;

	private void initNoButton() {
		noButton = (Button) findViewById(R.id.button_no);
		noButton.setOnClickListener(new CancelDialogCloseListener(this));
	}

	private void initYesButton() {
		yesButton = (Button) findViewById(R.id.btn_yes);
		yesButton.setOnClickListener(new CancelDialogConfirmListener(this));
	}

	/**
	 * 取消订单
	 */
	final void cancelOrder() {
		JSONObject root = new JSONObject();
		try {
			if (isMainOrder) {
				root.put("updated_at", app.getCurrentOrder().getJSONObject("order").getLong(
						"updated_at"));
			} else {
				// Positions are 1-based for added orders: pos 1 reads ref_orders[0]. The default 0
				// would index -1, which throws and is caught, so nothing is sent.
				root.put("updated_at", app.getCurrentOrder()
						.getJSONArray("ref_orders").getJSONObject(position - 1)
						.getJSONObject("order").getLong("updated_at"));
			}
			root.put("status", -2);

			WebServiceConnect task = new WebServiceConnect(
					new CancelOrderResultHandler(this), true, this);
			task.execute(new String[] { "/bc/orders/" + orderId + "/status",
					root.toString() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_whether_cancel_layout);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("cancel_orderId");
		isMainOrder = intent.getBooleanExtra("order_type", true);
		position = intent.getIntExtra("pos", 0);

		app = (CustomApplication) getApplication();
		container = (RelativeLayout) findViewById(R.id.rtl_confirm);
		container.getBackground().setAlpha(220);

		titleText = (TextView) findViewById(R.id.text_cancel);
		if (isMainOrder) {

			try {
				// isNull is true both when ref_orders is missing and when it is JSON null.
				if (!app.getCurrentOrder().isNull("ref_orders")) {
					if (app.getCurrentOrder().getJSONArray("ref_orders").length() != 0) {
						titleText.setText(getString(R.string.cancel_main_order_title));
					} else {
						titleText.setText(getString(R.string.cancel_order_title));
					}
				} else {
					titleText.setText(getString(R.string.cancel_order_title));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			titleText.setText(getString(R.string.cancel_add_order_title));
		}
		initYesButton();
		initNoButton();
	}
}
