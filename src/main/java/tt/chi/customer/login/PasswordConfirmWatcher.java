/*
 * Caps the repeated-password field of PhoneRegister at 16 characters, using the same
 * trim-and-toast step as the other length watchers.
 */
package tt.chi.customer.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

class PasswordConfirmWatcher implements TextWatcher {

    final PhoneRegister activity;

    PasswordConfirmWatcher(PhoneRegister activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable arg0) {
        int selection = activity.passwordAgainInput.getSelectionStart();
        int selection_end = activity.passwordAgainInput.getSelectionEnd();
        // Example: typing a 17th character at the end leaves the cursor at 17. selection drops to
        // 16 and delete(16, 17) removes that character. setText puts 16 characters back with the
        // cursor at the end, so the repeated call finds no excess.
        if( arg0.length() > 16) {
            CommonFun.myToast(activity, activity.getString(R.string.str_phone_input_pwd), Toast.LENGTH_SHORT);
            selection--;
            arg0.delete(selection, selection_end);
            int length = arg0.length();
            activity.passwordAgainInput.setText(arg0);
            activity.passwordAgainInput.setSelection(length);
        }
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

}
