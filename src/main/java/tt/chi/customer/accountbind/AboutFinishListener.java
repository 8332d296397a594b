/*
 * Click listener that closes the about screen by finishing the activity it was given.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class AboutFinishListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutFinishListener(AboutActivity aboutActivity)
	{
		activity = aboutActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
