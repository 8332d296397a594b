/*
 * Runs messages for the discussion activity. A what=1 message ends a submit, what=2 may scroll to
 * the bottom, and what=3 selects index 1 on whichever rating flows exist.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class DiscussMessageHandler extends Handler {

	final OrderToatalDiscussActivity discussActivity;
	
	
	DiscussMessageHandler(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch(msg.what) {
    		
    		case 1:
    			
    			// An arg2 of 1 is the success case: it passes 1, eatery and the order id to
    			// changeOrderConfigData, sets result code 4 with position=eatery, and closes the
    			// screen.
    			if (msg.arg2 == 1) {
    				
    				discussActivity.dismissProgressDialog();
    				
    				CommonFun.myToast(discussActivity, "提交餐馆品论成功", Toast.LENGTH_LONG);
    				CommonFun.changeOrderConfigData(1, 
    						discussActivity.activity, "eatery", discussActivity.orderId, null);
    				
    				Intent it = new Intent();
    	        	Bundle b = new Bundle();
    	        	b.putString("position", "eatery");
    				it.putExtras(b);
    				discussActivity.setResult(4, it);
    				
    				discussActivity.finish();
    				
    			} else {
    				// For any other arg2, msg.obj must be a String. The screen and its progress
    				// dialog are left as they are.
    				String msgBackToApp = (String)msg.obj;
    				CommonFun.myToast(discussActivity, msgBackToApp, Toast.LENGTH_SHORT);
    			}
    			
    			break;
    			
    		//pulldown为1时滚动到底部
    		case 2:
    			// extras must be non-null here; a missing pulldown key reads as 0 and skips the
    			// scroll.
    			if (discussActivity.extras.getInt("pulldown") == 1) {
    				discussActivity.scrollView.fullScroll(View.FOCUS_DOWN);
    			}    			
    			break;
    			
    			
    		case 3:
    			
    			// Either flow may be absent. Each one present shows page 1.
    			if (discussActivity.serviceFlow != null) {
    				discussActivity.serviceFlow.setSelectedIndex(1);
    			}
    			if (discussActivity.environmentFlow != null) {
    				discussActivity.environmentFlow.setSelectedIndex(1);
    			}
    			break;    		
    	}
    }
}
