/*
 * Forwards any broadcast it receives to MenuList.proceedToOrder, ignoring the intent's contents
 * entirely.
 */
package tt.chi.customer.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MenuListReceiver extends BroadcastReceiver {
	final MenuList menuList;
	
    public MenuListReceiver(MenuList menuList) {
		super();
		this.menuList = menuList;
	}

	//接受广播消息
	@Override    
    public void onReceive(Context context, Intent intent) { 
		menuList.proceedToOrder();
	}
}
