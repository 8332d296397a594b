/*
 * Static helpers for callbacks: toastMessage shows a short toast on the activity's UI thread,
 * dismissDialog does nothing, and bmpToByteArray encodes a bitmap as PNG bytes.
 */
package tt.chi.customer.commonfunction;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the share and sign-in callbacks.
 */
public class Util {

	public static void toastMessage(final Activity activity, final String message) {
		if (activity == null)
			return;
		// Posting to the UI thread lets background callbacks call this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** No progress dialog of this class is ever shown, so there is nothing to dismiss. */
	public static void dismissDialog() {
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens only after compress has encoded the pixels, and the caller can't use
		// the bitmap afterwards.
		if (needRecycle)
			bmp.recycle();
		return output.toByteArray();
	}
}
