/*
 * Caps the nickname field of PhoneRegister at 12 characters, showing a length hint and removing
 * the character just before the cursor when the limit is passed.
 */
package tt.chi.customer.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

class NickNameWatcher implements TextWatcher {

    final PhoneRegister activity;

    NickNameWatcher(PhoneRegister activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable arg0) {
        int selection = activity.nickInput.getSelectionStart();
        int selection_end = activity.nickInput.getSelectionEnd();
        // Example: with the cursor at 13 after typing a 13th character, selection becomes 12 and
        // delete(12, 13) drops that character. setText re-runs this watcher, but at length 12 it
        // does nothing, and the cursor is put at the end.
        if (arg0.length() > 12) {
            CommonFun.myToast(activity, activity.getString(R.string.str_nick_name_len), Toast.LENGTH_SHORT);
            selection--;
            arg0.delete(selection, selection_end);
            int length = arg0.length();
            activity.nickInput.setText(arg0);
            activity.nickInput.setSelection(length);
        }
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}
