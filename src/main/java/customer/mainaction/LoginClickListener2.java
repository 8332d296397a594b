/*
 * Click listener for MyHomeFragment's logged-out prompt; a tap starts the ThirdLogin activity from
 * the fragment.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import tt.chi.customer.login.ThirdLogin;

class LoginClickListener2 implements View.OnClickListener {
	final MyHomeFragment owner;

	LoginClickListener2(MyHomeFragment obj) {
		this.owner = obj;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.owner.getActivity(), ThirdLogin.class);
		this.owner.startActivity(intent);
	}
}
