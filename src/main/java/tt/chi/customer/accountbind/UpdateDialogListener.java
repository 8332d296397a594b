/*
 * Reacts to the button chosen in the Umeng update dialog shown from the settings screen, using
 * that screen's updateResponse and configData.
 */
package tt.chi.customer.accountbind;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

class UpdateDialogListener implements UmengDialogButtonListener
{
	final MysetActivity settingsActivity;

	UpdateDialogListener(MysetActivity settingsActivity)
	{
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onClick(int status)
	{
		// Status 5 starts downloading the offered update. Status 7 marks that version as ignored
		// and saves the config. Other statuses do nothing.
		if (5 == status)
		{
			UmengUpdateAgent.startDownload(settingsActivity.getApplicationContext(),
					settingsActivity.updateResponse);
		}
		else if (7 == status)
		{
			settingsActivity.configData.setIgnore(true);
			settingsActivity.configData.setVersion(settingsActivity.updateResponse.version);
			settingsActivity.configData
					.updateData(settingsActivity.getApplicationContext());
		}
	}
}
