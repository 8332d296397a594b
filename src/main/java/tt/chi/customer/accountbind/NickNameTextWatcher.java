/*
 * Checks the nickname on every edit and stores the verdict in NickNameActivity.changed. Names of 2
 * to 12 characters that use only ASCII letters, digits, underscore, hyphen and CJK ideographs
 * pass. Anything else clears the flag, with a toast when the cause is an illegal character.
 */
package tt.chi.customer.accountbind;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NickNameTextWatcher implements TextWatcher {
    final NickNameActivity activity;

    NickNameTextWatcher(NickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String stringS = s.toString();
        // The length check runs first, so "a" or a 13-character name fails silently, without a
        // toast.
        if (stringS.length() > 12 || stringS.length() < 2) {
            activity.changed = false;
        } else {
            Pattern p = Pattern.compile("^[0-9a-zA-Z\\u4e00-\\u9fa5_-]+$");
            Matcher m = p.matcher(s);
            if (m.matches()) {
                activity.changed = true;
            } else {
                Toast.makeText(activity, "含非法字符", Toast.LENGTH_SHORT).show();
                activity.changed = false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
