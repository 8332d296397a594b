/*
 * Click listener bound to a ThirdLogin that ignores every click, so the view stays clickable with
 * no effect.
 */
package tt.chi.customer.login;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final ThirdLogin login;

    NoopClickListener(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
    }
}
