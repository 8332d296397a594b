/*
 * Keeps the verification-code field at six characters by removing what was just typed once the
 * length goes past six.
 */
package tt.chi.customer.accountbind;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeTextWatcher implements TextWatcher {
	private final VerifyBindActivity activity;
	
	VerifyCodeTextWatcher(VerifyBindActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		//验证码EditText长度限制为6位
		int selectionStart = activity.codeInput.getSelectionStart();
		int selectionEnd = activity.codeInput.getSelectionEnd();
		if (arg0.length() > 6) {
			// Deletes the character before the cursor. Typing 7 after 123456 leaves the cursor at
			// 7, so the range 6 to 7 is removed and 123456 remains.
			selectionStart = selectionStart - 1;
			arg0.delete(selectionStart, selectionEnd);
			int tempSelection = arg0.length();
			activity.codeInput.setText(arg0);
			activity.codeInput.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
