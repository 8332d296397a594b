/*
 * Built with the no-argument Handler constructor, so it uses the calling thread's Looper. It acts
 * on three message codes: 3 reloads mainList's data, 100 keeps dianchaiImage in step with the
 * current order, and 4 clears order state. lastOrderState caches what the icon shows, so work is
 * done only when that state changes. Any other code is ignored.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.R;

public class OrderStatusHandler extends Handler {
	final DishMainList mainList;
	
	public OrderStatusHandler(DishMainList mainList) {
		super();
		this.mainList = mainList;
	}
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
	        case 3:
	        	mainList.refreshData();
	            break;
	        case 100:
	        	if (!DishMainList.app.getIsLogin()) {
	        		// When logged out, the icon and current order are reset once; later 100
	        		// messages see lastOrderState 0 and do nothing.
	        		if (mainList.lastOrderState != 0) {
	        			mainList.dianchaiImage.setImageResource(R.drawable.icon_order);
	        			((CustomApplication)mainList.getApplication())
						.setCurrentOrder(null);
	        			mainList.lastOrderState = 0;
	        		}
	        		break;
	        	}
	        	int curOrderState = CommonFun.checkCurOrder(DishMainList.app);
	        	// States 1 and 2 show the same icon but are stored separately, so a move from 1 to
	        	// 2 still passes this check. For example, last 0 and now 2 sets icon_order_file
	        	// and stores 2. Any other value leaves everything unchanged.
	        	if (curOrderState != mainList.lastOrderState) {
	        		if (curOrderState == 0) {
	        			mainList.dianchaiImage.setImageResource(R.drawable.icon_order);
	        			((CustomApplication)mainList.getApplication())
						.setCurrentOrder(null);
	        			mainList.lastOrderState = 0;
	        		} else if (curOrderState == 1) {
	        			mainList.dianchaiImage.setImageResource(R.drawable.icon_order_file);
	        			mainList.lastOrderState = 1;
	        		} else if (curOrderState == 2) {
	        			mainList.dianchaiImage.setImageResource(R.drawable.icon_order_file);
	        			mainList.lastOrderState = 2;
	        		}
	        	}
	        	break;
	        case 4:
	        		// Each fragment is cleared only if it exists, while the icon, current order
	        		// and lastOrderState are always reset.
	        		if(mainList.myhomeFragment!=null)mainList.myhomeFragment.clearOrderState();
                    if(mainList.jifenFragment!=null)mainList.jifenFragment.clearOrderState();
                    mainList.dianchaiImage.setImageResource(R.drawable.icon_order);
                    ((CustomApplication)mainList.getApplication())
				.setCurrentOrder(null);
                    mainList.lastOrderState = 0;
                break;
        	}
    }
}
