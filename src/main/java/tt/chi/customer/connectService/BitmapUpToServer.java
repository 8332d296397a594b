/*
 * Uploads an image to Qiniu in two steps. ConnectServer asks the backend for an upload token, key
 * and version, then writes the image as a JPEG named by that key under eat/image/. upload then
 * sends that file. On success the local file is renamed to key__version and the handler receives
 * the new name; on failure the key, token and version are stored in ConfigData. The static
 * uploadToQiniu works through that stored list one file per call, guarded by a static flag so that
 * only one such upload runs at a time.
 */
package tt.chi.customer.connectService;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.DefineConstants;

public class BitmapUpToServer implements DefineConstants{
	private static String objdir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"eat/image/";
 
	private EatClassBackMsg bitmapBackMsg =null;
	private  String file_save_name;
	private String image_ver;
	private JSONObject param = null;
	private int type = 2;
	private Bitmap bitmap_save = null;
	private String dir_input = null;
	private String save_obj_ID;
	private String token = null;
	/**
	 * Indexed by put_type; for example, put_type 2 requests a comment_pic token.
	 */
	private String[] type_string ={"eatery_pic","dish_pic","comment_pic","avatar_pic"};

	/**
	 * Both constructors start the token request at once; this one saves the given bitmap, while
	 * the other re-encodes the file at dir.
	 */
	public BitmapUpToServer(Bitmap bm,String obj_id,int put_type,EatClassBackMsg callBack){
		this.save_obj_ID = obj_id;
		this.bitmapBackMsg = callBack;
		this.type = put_type;
		this.bitmap_save = bm;
		ConnectServer();
	}	
	public BitmapUpToServer(String dir,String obj_id,int put_type,EatClassBackMsg callBack){
		this.save_obj_ID = obj_id;
		this.dir_input = dir;
		this.bitmapBackMsg = callBack;
		this.type = put_type;

		ConnectServer();
	}	

	private void ConnectServer(){
		// On code 0 the image is written to objdir+key before upload(), which reads that path; any
		// other code forwards the server's msg to the handler with arg2 0.
		WebServiceConnectGet task1 = new WebServiceConnectGet(new WebServiceConnectGet.HttpTaskHandler(){
			@Override
			public void taskSuccessful(String enter){
				try {
					JSONObject jsonObject = new JSONObject(enter);
					int result = jsonObject.getInt("code");
					if(result == 0){
						JSONObject resultobj1 = jsonObject.getJSONObject("data");
						image_ver = resultobj1.getString("image_ver");
						file_save_name = resultobj1.getString("key");
						if(BitmapUpToServer.this.bitmap_save != null){
							// A failed save is reported to the handler with arg2 0.
							boolean createFlag = BitmapUpToServer.saveBitmap2file(bitmap_save,file_save_name);
							if(!createFlag){
								Message m = BitmapUpToServer.this.bitmapBackMsg.h.obtainMessage(BitmapUpToServer.this.bitmapBackMsg.what,BitmapUpToServer.this.bitmapBackMsg.arg1,0,"无法保存图片");
								BitmapUpToServer.this.bitmapBackMsg.h.sendMessage(m);
							}						
						}else{
							copy(BitmapUpToServer.this.dir_input,file_save_name);
						}
						// The token is read only after the local file is written, and upload()
						// needs both.
						token = resultobj1.getString("upload_token");
						upload();
					}else{
						Message m = BitmapUpToServer.this.bitmapBackMsg.h.obtainMessage(BitmapUpToServer.this.bitmapBackMsg.what,BitmapUpToServer.this.bitmapBackMsg.arg1,0,jsonObject.getString("msg"));
						BitmapUpToServer.this.bitmapBackMsg.h.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}  

			@Override
			public void taskFailed(int e){
				// Network failure of the token request is reported with arg2 0 and a fixed
				// message.
				Message m = BitmapUpToServer.this.bitmapBackMsg.h.obtainMessage(BitmapUpToServer.this.bitmapBackMsg.what,BitmapUpToServer.this.bitmapBackMsg.arg1,0,"无法连接网络，请稍后重试！");
				BitmapUpToServer.this.bitmapBackMsg.h.sendMessage(m);
			}   
		},(Activity)(this.bitmapBackMsg.activity));
		// Example: put_type 2 and obj_id 42 request
		// "/bc/qiniu/upload_token?type=comment_pic&obj_id=42".
		task1.execute("/bc/qiniu/upload_token"+"?type="+type_string[type]+"&obj_id="+save_obj_ID);
	}

	/**
	 * Requires ConnectServer to have set file_save_name, token and image_ver first.
	 */
	public void upload(){
		File f=new File(objdir+file_save_name);
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(f, file_save_name, token, new UpCompletionHandler() {
			@Override
			public void complete(String k,ResponseInfo rinfo, JSONObject response) {
				JSONObject resp = response;
				if(rinfo.isOK()){
					try {
						String key = (String) resp.get("key");
						// Renaming to key__version gives the uploaded file the same name__version
						// form used for cached downloads.
						String newfilename = key+"__"+image_ver;
						rename(key,newfilename);
						BitmapUpToServer.this.bitmapBackMsg.upBMPBackToApp.filename = newfilename;
						BitmapUpToServer.this.bitmapBackMsg.upBMPBackToApp.imageObj = BitmapUpToServer.this.bitmapBackMsg.imageObj;
						BitmapUpToServer.this.bitmapBackMsg.upBMPBackToApp.image_ver = image_ver;
						Message m = BitmapUpToServer.this.bitmapBackMsg.h.obtainMessage(BitmapUpToServer.this.bitmapBackMsg.what,BitmapUpToServer.this.bitmapBackMsg.arg1,1,BitmapUpToServer.this.bitmapBackMsg.upBMPBackToApp);
						BitmapUpToServer.this.bitmapBackMsg.h.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// The failed upload is appended to the stored pending list with nub 3, the
					// number of later attempts uploadToQiniu makes; the handler still gets
					// rinfo.error with arg2 0.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("key",file_save_name);
						jsonObject.put("token",token);
						jsonObject.put("nub",3);
						jsonObject.put("image_ver",image_ver);
						ConfigData configdata = ConfigData.getInstance(BitmapUpToServer.this.bitmapBackMsg.activity);
						JSONArray jsonArray = new JSONArray(configdata.getUpPhotoToQiNiu());
						jsonArray.put(jsonObject);
						configdata.setUpPhotoToQiNiu(jsonArray.toString());
						configdata.updateData(BitmapUpToServer.this.bitmapBackMsg.activity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					Message m = BitmapUpToServer.this.bitmapBackMsg.h.obtainMessage(BitmapUpToServer.this.bitmapBackMsg.what,BitmapUpToServer.this.bitmapBackMsg.arg1,0,rinfo.error);
					BitmapUpToServer.this.bitmapBackMsg.h.sendMessage(m);
				}
			}
		}, null);
	}

	/**
	 * Creates eat/image/ if needed and writes bmp as JPEG at quality 70; the return value is what
	 * compress reports.
	 */
	public static boolean saveBitmap2file(Bitmap bmp,String filename) {
		OutputStream stream = null;
		try {
			File filepath = new File(objdir);
			if(!filepath.exists()){
				filepath.mkdirs();
			}
			File file = new File(objdir+filename);
			if(!file.exists()){            			//如果文件不存在
				try {
					file.createNewFile();
				} catch (Exception E) {
					E.printStackTrace();
				}					
			}

			stream = new FileOutputStream(objdir+filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}  
		return  bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);  
	}  
	/**
	 * Decodes the source with the ImageCompressRGB pixel config and re-encodes it through
	 * saveBitmap2file, so the stored file is a JPEG, not a byte copy.
	 */
	private void copy(String oldfile,String key){
		try {
			FileInputStream fiss = new FileInputStream(oldfile);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = ImageCompressRGB;
			Bitmap bit = BitmapFactory.decodeStream(fiss, null, opt);
			fiss.close();
			saveBitmap2file(bit,key);
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	/**
	 * The result of renameTo is not checked; if the rename fails, the file keeps its key name.
	 */
	private static void rename(String oldname,String newname){
		File dir = new File(objdir+oldname);					//原文件名称
		File newdir = new File(objdir+newname);			//新文件名称
		dir.renameTo(newdir);
	}

	/**
	 * Set while a stored upload is being chosen or is in flight; a call that finds it set does
	 * nothing.
	 */
	static boolean uploadToQiniu_run = false; 
	static String image_vers = null;
	/**
	 * Each call picks one stored entry. If objdir+key still exists and no key__version file is
	 * found, the entry's nub is decremented, or the entry is dropped when nub is 1, and the file
	 * is uploaded. Entries whose source file is gone are dropped. Example: nub 3 is stored as 2
	 * and uploaded, then as 1, then removed on the third call, which makes three attempts. A
	 * successful upload renames the source file, so its entry is dropped on a later pass.
	 */
	public static void uploadToQiniu(Activity activity){		//检查是不是还有图片需要上传：
		if(uploadToQiniu_run == false){
			uploadToQiniu_run = true;

			String key = null;
			String tokens = null;
			try {
				ConfigData configdata = ConfigData.getInstance(activity);
				if(configdata.getUpPhotoToQiNiu() == null){
					return;
				}
				JSONArray jsonArray = new JSONArray(configdata.getUpPhotoToQiNiu());
				if(jsonArray == null || jsonArray.length() ==0){
					uploadToQiniu_run = false;
					return;
				}

				int jA_num = jsonArray.length();
				boolean hasnext = false;
				for(int i=0;i<jA_num;i++){
					JSONObject fistJson = jsonArray.getJSONObject(i);
					if(fistJson == null){
						uploadToQiniu_run = false;
						return;
					}
					key = fistJson.getString("key");
					tokens = fistJson.getString("token");
					int number = fistJson.getInt("nub");
					image_vers = fistJson.getString("image_ver");
					File f=new File(key+"__"+image_vers);
					File sf=new File(objdir+key);
					if(f.exists() != true && sf.exists() == true){
						if(number == 1){
							JSONArray jsonArray_n = new JSONArray();
							for(int j=0;j<jA_num;j++){
								if(j != i){
									jsonArray_n.put(jsonArray.getJSONObject(j));
								}
							}
							configdata.setUpPhotoToQiNiu(jsonArray_n.toString());
							configdata.updateData(activity);
							hasnext = true;
							break;
						}else{
							fistJson.put("nub", number-1);
							JSONArray jsonArray_n = new JSONArray();
							for(int j=0;j<jA_num;j++){
								if(j != i){
									jsonArray_n.put(jsonArray.getJSONObject(j));
								}else{
									jsonArray_n.put(fistJson);
								}
							}
							configdata.setUpPhotoToQiNiu(jsonArray_n.toString());
							configdata.updateData(activity);
							hasnext = true;
							break;
						}
					}else{
						JSONArray jsonArray_n = new JSONArray();
						for(int j=0;j<jA_num;j++){
							if(j != i){
								jsonArray_n.put(jsonArray.getJSONObject(j));
							}
						}
						configdata.setUpPhotoToQiNiu(jsonArray_n.toString());
						configdata.updateData(activity);
					}
				}
				if(hasnext == false){
					uploadToQiniu_run = false;
					return;
				} 			//如果已经处理完，退出
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// key and tokens come from the entry the loop chose.
			File f=new File(objdir+key);

			//开始上传图片
			UploadManager uploadManager = new UploadManager();
			uploadManager.put(f, key, tokens, new UpCompletionHandler() {
				@Override
				public void complete(String k,ResponseInfo rinfo, JSONObject response) {
					JSONObject resp = response;
					if(rinfo.isOK()){
						try {
							String key = (String) resp.get("key");
							String newfilename = key+"__"+image_vers;
							BitmapUpToServer.rename(key,newfilename);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Cleared on either outcome, so the next finished download or cache hit
						// can start another pass.
						uploadToQiniu_run = false;
					}else{
						uploadToQiniu_run = false;
					}
				}
			}, null);
		}

	}


}
