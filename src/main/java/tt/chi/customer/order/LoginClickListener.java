/*
 * Routes a click on the order control. A logged-in user goes straight to MenuList.proceedToOrder.
 * Otherwise it broadcasts a moduleComplete intent with module reLogin and send order. It then
 * registers a MenuListReceiver on the menu for the relogin-success action.
 */
package tt.chi.customer.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;

class LoginClickListener implements View.OnClickListener {
	final MenuList menu;
	
	LoginClickListener(MenuList menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View view) {
		boolean isLogin = ((CustomApplication) menu.getApplication()).getIsLogin();
		if (isLogin) {
			menu.proceedToOrder();
		}
		else {
			Intent intent = new Intent();
			intent.putExtra("module", "reLogin");
			intent.putExtra("send", "order");
			intent.setAction("tt.chi.customer.moduleComplete");
			menu.sendBroadcast(intent);
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("tt.chi.customer.relogin.success");
			// Each click while logged out drops the earlier receiver and registers a new one.
			if (menu.receiver != null)
				menu.unregisterReceiver(menu.receiver);
			menu.receiver = new MenuListReceiver(menu);
			menu.registerReceiver(menu.receiver, filter);
		}
	}
}
