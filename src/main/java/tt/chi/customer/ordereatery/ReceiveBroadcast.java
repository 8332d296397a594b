/*
 * Handles the app's "moduleComplete" broadcasts by branching on the "module" extra. When the
 * session has expired it clears the token and sends the user to login once. It forwards to login
 * on request, and it routes a tapped push notification either to an in-app broadcast or to the
 * launch screen. The static reset flag links the cases: "Timeout" sets it so repeated expiry
 * broadcasts prompt only once, and "login" clears it. MessageReceiver builds the notification
 * intents that arrive here under "NoticeClick".
 */
package tt.chi.customer.ordereatery;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.login.ThirdLogin;
import tt.chi.customer.pushService.MessageReceiver;

public class ReceiveBroadcast extends BroadcastReceiver implements DefineConstants {

    /**
     * Static, so the flag is shared by every instance of this receiver in the process; it is true
     * after a timeout has been handled and stays true until the next "login" message.
     */
    private static boolean reset = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action.equals("tt.chi.customer.moduleComplete")) {

            Bundle obj = intent.getExtras();
            String str = obj.getString("module");
            String send = obj.getString("send");
            String issue = obj.getString("issue");
            // Module values that match no case are ignored.
            switch (str) {
                case "login":
                    reset = false; // 重新登录后允许再次处理 账号逾期
                    break;

                case "Timeout":
                    if(!reset) {
                        Toast.makeText(context, "账号逾期，请重新登录！", Toast.LENGTH_LONG).show();

                        // Clearing the bearer token, zeroing its timer and then persisting with
                        // updateData invalidates the stored session before the login screen opens.
                        ConfigData configData = ConfigData.getInstance(context);
                        configData.setBearerToken(null);
                        configData.setTokerTimer(0L);
                        configData.updateData(context);
                        Intent i2 = new Intent(context, ThirdLogin.class);
                        // NEW_TASK is required when starting an activity from a receiver's
                        // context, which is not an activity.
                        i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i2);
                        reset = true;
                    }
                    break;

                case "reLogin":
                    Intent intent_reLogin = new Intent(context, ThirdLogin.class);
                    intent_reLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only non-null extras are copied, so the login intent carries send or issue
                    // only when the broadcast did.
                    if(send!=null) {
                        intent_reLogin.putExtra("send", send);
                    }
                    if(issue!=null) {
                        intent_reLogin.putExtra("issue", issue);
                    }
                    context.startActivity(intent_reLogin);
                    break;

                case "NoticeClick":     // 点 通知栏 时

                    // Tapping a notification resets the unread counter that MessageReceiver
                    // increments and shows on the notification.
                    MessageReceiver.count = 0;
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    String MY_PKG_NAME = "tt.chi.customer";
                    // Scans up to 1000 tasks; the app counts as running only when some task has
                    // both its top and base activity in this package.
                    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1000);
                    boolean isAppRunning = false;
                    for (ActivityManager.RunningTaskInfo info : list) {
                        if(info.topActivity.getPackageName().equals(MY_PKG_NAME) && info.baseActivity.getPackageName().equals(MY_PKG_NAME))
                        {
                            isAppRunning = true;
                            break;
                        }
                    }
                    // If the app is running, the notification's content, title and customContent
                    // are re-broadcast as a PushMessage for in-app handling. Otherwise the splash
                    // login activity is launched with the full extras.
                    if(isAppRunning) {
                        Intent intent3 = new Intent();
                        intent3.setAction("tt.chi.customer.PushMessage");

                        Bundle bu = new Bundle();
                        bu.putString("content", obj.getString("content"));
                        bu.putString("title", obj.getString("title"));
                        bu.putString("customContent", obj.getString("customContent"));
                        intent3.putExtras(bu);
                        context.sendBroadcast(intent3);
                    }else{
                        Intent MyIntent = new Intent(Intent.ACTION_MAIN);
                        MyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        MyIntent.setComponent(new ComponentName(context.getPackageName(), "tt.chi.customer.login.LoginBMP"));
                        MyIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // obj is the received extras bundle, so the added type travels with every
                        // other extra to the launched activity.
                        obj.putString("type", "notice");
                        MyIntent.putExtras(obj);
                        context.startActivity(MyIntent);
                    }
                    break;
            }
        }
    }
}
