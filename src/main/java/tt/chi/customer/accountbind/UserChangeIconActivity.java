/*
 * Lets the user take a photo or choose one from the gallery, crops it square and returns the
 * cropped file path. Camera output goes to tempPath and crop output to cropPath. Both are kept in
 * instance state because the activity can be recreated while the camera or cropper is in front.
 * Request codes 1 (camera) and 2 (gallery) both lead to cropImage, and code 3 finishes with the
 * path in the name extra. A cancelled step at any point cancels the whole activity.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import tt.chi.customer.commonfunction.DefineConstants;

public class UserChangeIconActivity extends Activity implements
		DefineConstants
{
	/** 临时文件路径 */
	String tempPath;
	/** 裁剪文件路径 */
	String cropPath;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_chageicon_activity);
		LinearLayout click = (LinearLayout) findViewById(R.id.photo);
		// Alpha 200 of 255 leaves the backdrop partly see-through.
		click.getBackground().setAlpha(200);
		RelativeLayout layoutCancel = (RelativeLayout) findViewById(R.id.layout_myRestaurant_cancel);
		Button photograph = (Button) findViewById(R.id.button_MyRestaurant_changeImage_photograph);
		Button album = (Button) findViewById(R.id.button_MyRestaurant_changeImage_album);
		// A random name is created each time, but it is used only without saved state, so a
		// recreated activity keeps the path the camera is writing to.
		String fileName = UUID.randomUUID().toString() + ".jpg";
		if (null == savedInstanceState)
		{
			tempPath = Environment.getExternalStorageDirectory()
					+ File.separator + Environment.DIRECTORY_DCIM
					+ File.separator + fileName;
		}
		else
		{
			tempPath = savedInstanceState.getString("tempPath");
			cropPath = savedInstanceState.getString("zoomFileName");
		}
		album.setOnClickListener(new AlbumClickListener(this));
		photograph.setOnClickListener(new PhotographClickListener(this));
		layoutCancel.setOnClickListener(new UserChangeIconCancelListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This also covers a cancelled crop, which returns RESULT_CANCELED without a path.
		if (resultCode == RESULT_CANCELED)
		{
			// 取消操作
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
		else
		{
			switch (requestCode)
			{
			case 1:
				// 拍照
				if (resultCode == RESULT_OK)
				{
					try
					{
						// The photo is copied into the media store and a scan broadcast is sent so
						// the gallery lists the file. A missing file is only logged, and cropping
						// still starts.
						MediaStore.Images.Media.insertImage(
								UserChangeIconActivity.this.getContentResolver(),
								tempPath, "", "");
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					// 通知图库
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(new File(tempPath)));
					UserChangeIconActivity.this.sendBroadcast(intent);
					cropImage(Uri.fromFile(new File(tempPath)), 150);
				}
				break;
			case 2:
				// 相册
				if (null != data)
				{
					// Gallery results carry the picked image's URI in data.
					cropImage(data.getData(), 150);
				}
				break;
			case 3:
				// The crop was written to cropPath, so data is only checked for null and its
				// content is not read.
				if (null != data)
				{
					Intent intent1 = new Intent();
					intent1.putExtra("name", cropPath);
					setResult(RESULT_OK, intent1);
					finish();
				}
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 裁剪
	 * 
	 * @param data
	 *            源
	 * @param dephPx
	 *            尺寸
	 */
	public void cropImage(Uri data, int dephPx)
	{
		// Uses the camera app's crop action with a 1:1 aspect at dephPx square, here 150.
		// return-data false asks the cropper to write to EXTRA_OUTPUT instead of returning a
		// bitmap.
		Intent zoomIntent = new Intent("com.android.camera.action.CROP");
		zoomIntent.setDataAndType(data, "image/*");
		zoomIntent.putExtra("crop", "true");
		// 宽高比例1：1
		zoomIntent.putExtra("aspectX", 1);
		zoomIntent.putExtra("aspectY", 1);
		// 裁剪尺寸
		zoomIntent.putExtra("outputX", dephPx);
		zoomIntent.putExtra("outputY", dephPx);
		zoomIntent.putExtra("return-data", false);
		zoomIntent.putExtra("scaleUpIfNeeded", true);
		zoomIntent.putExtra("scale", true);
		// cropPath is set before launch so the code-3 result and saved state both see it. It
		// points under eat/image on external storage.
		cropPath = Environment.getExternalStorageDirectory() + File.separator
				+ "eat/image/" + UUID.randomUUID().toString() + ".jpg";
		zoomIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(cropPath)));
		startActivityForResult(zoomIntent, 3);
	}

	/** 点击返回按钮 **/
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
		// Back cancels and closes, but the method still returns false.
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// These keys must match the ones read in onCreate.
		outState.putString("tempPath", tempPath);
		outState.putString("zoomFileName", cropPath);
		super.onSaveInstanceState(outState);
	}
}
