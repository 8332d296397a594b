/*
 * Caps the phone number field of PhoneRegister at 11 characters. Before each change it also copies
 * the text as it was into the activity's pendingText.
 */
package tt.chi.customer.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

class PhoneNumberWatcher implements TextWatcher {

    final PhoneRegister activity;

    PhoneNumberWatcher(PhoneRegister activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable en) {
        int selection = activity.phoneInput.getSelectionStart();
        int selection_end = activity.phoneInput.getSelectionEnd();
        // Typing a 12th digit with the cursor at 12 gives delete(11, 12), leaving 11 digits. The
        // cursor then moves to the end, wherever it was before.
        if( en.length() > 11) {
            CommonFun.myToast(activity, activity.getString(R.string.str_phone_num_length), Toast.LENGTH_SHORT);
            selection--;
            en.delete(selection, selection_end);
            int length = en.length();
            activity.phoneInput.setText(en);
            activity.phoneInput.setSelection(length);
        }
    }

    public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
        // Null text is skipped, so pendingText keeps its last value.
        if(seq != null) {
            activity.pendingText = seq;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
