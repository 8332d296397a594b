/*
 * Opens PhoneRegister, handing on the send and issue targets that ThirdLogin broadcasts to after a
 * login, then finishes this screen.
 */
package tt.chi.customer.login;

import android.content.Intent;
import android.view.View;

class PhoneRegisterClickListener implements View.OnClickListener {
    final ThirdLogin login;

    PhoneRegisterClickListener(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(login, PhoneRegister.class);
        intent.putExtra("send", login.sendTarget);
        intent.putExtra("issue", login.issueTarget);
        login.startActivity(intent);

        login.finish();
    }
}
