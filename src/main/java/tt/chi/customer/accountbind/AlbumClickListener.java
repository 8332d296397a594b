/*
 * Handles a click by asking Android to pick any image from shared external media, started through
 * the held activity so the chosen image returns there.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery; the picked image comes back as request 2.
 */
class AlbumClickListener implements View.OnClickListener
{
	private final UserChangeIconActivity activity;

	AlbumClickListener(UserChangeIconActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The activity's result handling must recognise request code 2 as this pick.
		activity.startActivityForResult(intent, 2);
	}
}
