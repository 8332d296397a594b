/*
 * Caps the SMS code field of PhoneRegister at 6 characters, silently removing the character before
 * the cursor when the limit is passed. Unlike the other length watchers, it shows no toast.
 */
package tt.chi.customer.login;

import android.text.Editable;
import android.text.TextWatcher;

class SmsCodeWatcher implements TextWatcher {

    final PhoneRegister activity;

    SmsCodeWatcher(PhoneRegister activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable arg0) {
        int selection = activity.smsCodeInput.getSelectionStart();
        int selection_end = activity.smsCodeInput.getSelectionEnd();
        // Example: a 7th digit typed at the end is removed by delete(6, 7), and the cursor goes to
        // the end.
        if (arg0.length() > 6) {
            selection--;
            arg0.delete(selection, selection_end);
            int length = arg0.length();
            activity.smsCodeInput.setText(arg0);
            activity.smsCodeInput.setSelection(length);
        }
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}
