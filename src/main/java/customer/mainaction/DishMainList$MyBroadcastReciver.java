/*
 * Forwards broadcasts to DishMainList.handleBroadcast while an instance exists; otherwise launches
 * it and stores the intent in pendingIntent for onCreate to replay, dropping login broadcasts
 * whose LoginBMP extra is true.
 */
package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DishMainList$MyBroadcastReciver  extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (DishMainList.instance == null) {
			if("tt.chi.customer.moduleLogIn".equals(intent.getAction())){
				if( intent.getBooleanExtra("LoginBMP", false) ) return;
			}
			
			Intent intent2 = new Intent(context, DishMainList.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
			DishMainList.pendingIntent = intent;
		} else {
			DishMainList.handleBroadcast(context, intent);
		}

	}
}
