/*
 * Popup activity that takes a new dish photo from the camera or album, crops it to a square 1080
 * by 1080 image and returns its path. Camera and album replies arrive as request codes 1 and 2 in
 * onActivityResult, and both are sent through cropImage as request 3. A successful crop is
 * recorded with CommonFun.changeOrderConfigData and returned with result code 1, the file path and
 * the list position. zoomFileName, a random name under eat/image on external storage, is carried
 * across recreation through the saved instance state.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.UUID;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.DefineConstants;
import customer.mainaction.R;

public class DishAddPhoto_pop extends Activity implements DefineConstants {
	/**
	 * Read from the "pos" extra (default 0) and sent back unchanged in the result's pos extra.
	 */
	private int position;
	private Activity activity;
	

	/**
	 * Raw strings from the "dish" and "order" extras, passed to changeOrderConfigData unchanged.
	 */
	private String dishData;
	private String orderData;
	// 裁剪输出文件，以随机UUID命名
	String imageDir = Environment.getExternalStorageDirectory() + File.separator + "eat/image/";
	private String zoomFileName = imageDir + UUID.randomUUID().toString() + ".jpg";

	/**
	 * Reports RESULT_CANCELED with an empty intent and closes; called for a cancelled sub-activity
	 * and for the back key.
	 */
	final void cancel() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	public void cropImage(Uri uri) {
		// The crop writes its output to zoomFileName through EXTRA_OUTPUT with return-data false,
		// so the result is read back from that file rather than from the reply intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 1080); // 输出图片大小
		intent.putExtra("outputY", 1080);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(zoomFileName)));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any cancelled request, the crop included, closes the whole popup instead of returning to
		// the choice buttons.
		if (resultCode == RESULT_CANCELED) {
			cancel();
			return;
		}
		// 拍照完成：在媒体库中查找临时照片
		if (requestCode == 1) {
			Uri uri = Uri.parse("content://media/external/images/media");
			// Scans the external image store, sorted by bucket name, for the row whose DATA path
			// equals temp_pl_photo.jpg under imageDir. The loop stops at the first match, at a
			// null path, or after the last row.
			Cursor phoneImagepCursor = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
					null, "bucket_display_name");
			String MediaPath = imageDir + "temp_pl_photo.jpg", MediaId= null;			
			for (phoneImagepCursor.moveToFirst(); !phoneImagepCursor.isAfterLast();) {				
				String phoneFilePath = phoneImagepCursor
						.getString(phoneImagepCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
				if (phoneFilePath == null){
					break;
				}
				if (MediaPath.equals(phoneFilePath)) {
					int tmpMediaId = phoneImagepCursor
							.getInt(phoneImagepCursor
									.getColumnIndex(MediaStore.Images.Media._ID));
					MediaId = "" + tmpMediaId;
					break;
				}
				else
				{
					phoneImagepCursor.moveToNext();
				}
			}
			stopManagingCursor(phoneImagepCursor);
			phoneImagepCursor.close();
			
			if(MediaId != null)
				uri = Uri.withAppendedPath(uri, MediaId);
			else{
				uri = Uri.fromFile(new File(imageDir + "temp_pl_photo.jpg"));
				}
			cropImage(uri);
		}

		// Request 1 also reaches this block, but only requests 2 and 3 act on data.
		if (data != null) {
			// 如果是直接从相册获取
			if (requestCode == 2) {
				cropImage(data.getData());
			}

			// 取得裁剪后的图片
			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				// Finishes when the crop result carries extras or the crop wrote zoomFileName;
				// otherwise the popup stays open.
				if (extras != null || new File(zoomFileName).exists()) {
					CommonFun.changeOrderConfigData(0, activity, dishData, orderData, zoomFileName);
					Intent intent = new Intent();
					intent.putExtra("name", zoomFileName);
					intent.putExtra("pos", position);
					setResult(1, intent);
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_addphoto_pop);
		Intent intent = getIntent();
		dishData = intent.getStringExtra("dish");
		orderData = intent.getStringExtra("order");
		position = intent.getIntExtra("pos", 0);
		
		Button buttonCamera = (Button) findViewById(R.id.button_menu_changeImage_album);
		Button buttonAlbum = (Button) findViewById(R.id.button_menu_changeImage_photograph);
		RelativeLayout cancelLayout = (RelativeLayout) findViewById(R.id.layout_menu_cancel);
		cancelLayout.setOnClickListener(new PhotoPopCloseListener(this));
		activity = this;

		PhotoChoiceListener listener = new PhotoChoiceListener(this);
		buttonCamera.setOnClickListener(listener);
		buttonAlbum.setOnClickListener(listener);
		// After recreation the saved name replaces the freshly generated random one, so the crop
		// result is checked at the same file cropImage wrote to.
		if (savedInstanceState != null){
			zoomFileName = savedInstanceState.getString("zoomFileName");
		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			cancel();			
		}			
		return false;
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
         // Keeps the crop target across recreation so it matches the file the crop activity was
         // told to write.
         outState.putString("zoomFileName", zoomFileName);
         super.onSaveInstanceState(outState);
    }
}
