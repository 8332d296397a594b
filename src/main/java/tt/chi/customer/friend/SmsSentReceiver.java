/*
 * Receives the sent-result broadcast for invite text messages on the phone contacts screen. On
 * success it marks the contact's phone number as sent in the fragment's status map and refreshes
 * the list. It shows a success toast only for the message flagged as last. Any other result code
 * shows a failure toast.
 */
package tt.chi.customer.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class SmsSentReceiver extends BroadcastReceiver
{
    final PhoneContactsFragment fragment;

    SmsSentReceiver(PhoneContactsFragment phonecontactsfragment)
    {
        super();
        fragment = phonecontactsfragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        // Other actions are ignored, and the intent must carry an action because equals is called
        // on it.
        if (intent.getAction().equals("ACTION_CHI_SEND_MSG"))
        {
            if (getResultCode() == Activity.RESULT_OK)
            {
                String contactPhone = intent.getStringExtra("KEY_CONTACT_PHONE"); // 短信发送成功，把该手机号标记为已发送
                if (contactPhone != null)
                {
                    fragment.followStatusMap.put(contactPhone, true);
                    fragment.adapter.notifyDataSetChanged();
                }
                boolean isLast = intent.getBooleanExtra("last_sms", false);
                if (isLast)
                {
                    CommonFun.myToast(context, "短信发送成功", Toast.LENGTH_SHORT);
                }
            }
            else
            {
                CommonFun.myToast(context, "短信发送失败,确认是否有sim卡", Toast.LENGTH_SHORT);
            }
        }
    }
}
