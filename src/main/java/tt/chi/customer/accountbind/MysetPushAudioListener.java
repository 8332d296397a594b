package tt.chi.customer.accountbind;

import android.widget.CompoundButton;

/**
 * Persists the push-sound setting each time the switch changes, by updating configData in memory
 * and then saving it with updateData.
 */
class MysetPushAudioListener implements CompoundButton.OnCheckedChangeListener {
	final MysetActivity activity;

	MysetPushAudioListener(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The stored value must be set before updateData is called, or the old value would be
		// saved.
		activity.configData.setPushAudioStatus(isChecked);
		activity.configData.updateData(activity);
	}

}
