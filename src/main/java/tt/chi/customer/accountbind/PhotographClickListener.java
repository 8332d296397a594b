/*
 * Camera click listener for UserChangeIconActivity. EXTRA_OUTPUT makes the camera app write the
 * full picture to the file at activity.tempPath, so the result for request 1 is read from that
 * file rather than from the returned intent.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Opens the camera; the photo is written to the picker's temp path and comes back as request 1.
 */
class PhotographClickListener implements View.OnClickListener
{
	private final UserChangeIconActivity activity;

	PhotographClickListener(UserChangeIconActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(activity.tempPath)));
		activity.startActivityForResult(intent, 1);
	}
}
