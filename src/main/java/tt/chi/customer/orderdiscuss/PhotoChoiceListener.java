/*
 * Click handler for the photo popup's buttons. The camera button starts a capture written to a
 * fixed file under imageDir, and every other button opens the image picker, both through
 * startActivityForResult on the popup.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import customer.mainaction.R;

/**
 * Takes a photo (request 1, into imageDir/temp_pl_photo.jpg) or picks one from the album
 * (request 2), by the id of the button tapped.
 */
class PhotoChoiceListener implements View.OnClickListener {
	final DishAddPhoto_pop popup;

	PhotoChoiceListener(DishAddPhoto_pop photoPop) {
		popup = photoPop;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.button_menu_changeImage_photograph) {
			// The folder is created first so the camera app can write the file; imageDir is used
			// as a prefix, so it needs its trailing separator.
			new File(popup.imageDir).mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(popup.imageDir + "temp_pl_photo.jpg")));
			popup.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			popup.startActivityForResult(intent, 2);
		}
	}
}
