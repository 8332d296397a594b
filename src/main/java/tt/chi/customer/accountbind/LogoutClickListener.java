/*
 * Click handler that ends any live Tencent session for the settings screen and then closes that
 * screen.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class LogoutClickListener implements View.OnClickListener
{
	final MysetActivity settingsActivity;

	LogoutClickListener(MysetActivity settingsActivity)
	{
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onClick(View v)
	{
		// The null check is needed because the tencent field can be null, and logout runs only
		// while the session is still valid.
		if (settingsActivity.tencent != null && settingsActivity.tencent.isSessionValid())
		{
			settingsActivity.tencent.logout(settingsActivity);
		}
		settingsActivity.finish();
	}
}
