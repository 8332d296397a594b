/*
 * Starts order cancellation from the cancel screen. It submits the cached current order when one
 * exists; otherwise it fetches this order's pay record, and OrderDataHandler handles the reply.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnectGet;

class PayRecordClickListener implements View.OnClickListener {

	final OrderCancelActivity cancelActivity;
	
	
	PayRecordClickListener(OrderCancelActivity activity) {
		cancelActivity = activity;
	}

	
	@Override
	public void onClick(View v) {

		JSONObject cur_order = null;	
                    
    	try {
    		// Uses the cached current order ({order, order_items}). The pay record is fetched only
    		// when the cache is empty.
    		cur_order = ((CustomApplication)cancelActivity.getApplication()).getCurrentOrder();
			if (cur_order != null) {
				// If the cache has no order key this throws, and cur_order keeps the whole cached
				// object, so that case is still submitted directly.
				cur_order = ((CustomApplication)cancelActivity.getApplication()).getCurrentOrder().getJSONObject("order");
			}				
		} catch (JSONException e1) {
			e1.printStackTrace();
		}        
        
        if (cur_order == null) {    		
            //重新下载数据
    		cancelActivity.showProgress();       		
            try {            	
            	// The orderId extra must parse as a long; a missing or non-numeric value throws,
            	// is caught, and hides the progress indicator.
            	new WebServiceConnectGet(new OrderDataHandler(PayRecordClickListener.this), cancelActivity).execute("/c/orders/" + Long.valueOf(cancelActivity.getIntent().getStringExtra("orderId")) + "/pay_record" );

            } catch (Exception e) {
                e.printStackTrace();
                cancelActivity.dismissProgress();
            }        		
    		
    	} else {
    		// Passes the whole cached object, not just its order part.
    		cancelActivity.submitCancelOrder(((CustomApplication)cancelActivity.getApplication()).getCurrentOrder());
    	}		
	}
}
