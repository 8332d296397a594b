/*
 * Copies the invite code shown in InviteCanguanActivity to the system clipboard and confirms with
 * a short toast.
 */
package tt.chi.customer.jifen;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class CopyInviteCodeListener implements OnClickListener{
	final InviteCanguanActivity activity;
	
	CopyInviteCodeListener(InviteCanguanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
	    
	    // Uses the text-only setText of android.content.ClipboardManager; the toast appears only
	    // if the clipboard then reports holding text.
	    clipboard.setText(activity.inviteCodeView.getText());
	    if(clipboard.hasText()){
	    	CommonFun.myToast(activity, "复制成功", Toast.LENGTH_SHORT);
	    }
	}
}
