/*
 * Caps the password field of PhoneRegister at 16 characters, showing the password hint and
 * removing the character before the cursor whenever a change passes the limit.
 */
package tt.chi.customer.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

class PasswordWatcher implements TextWatcher {

    final PhoneRegister activity;

    PasswordWatcher(PhoneRegister activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable arg0) {
        int selection = activity.passwordInput.getSelectionStart();
        int selection_end = activity.passwordInput.getSelectionEnd();
        // selection-- points at the character just typed, and deleting up to selection_end also
        // clears any selected range. setText fires this watcher again, but the text is then back
        // within 16 characters.
        if( arg0.length() > 16) {
            CommonFun.myToast(activity, activity.getString(R.string.str_phone_input_pwd), Toast.LENGTH_SHORT);
            selection--;
            arg0.delete(selection, selection_end);
            int length = arg0.length();
            activity.passwordInput.setText(arg0);
            activity.passwordInput.setSelection(length);
        }
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}
