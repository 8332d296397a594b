/*
 * Serves an image from the local cache under eat/image/ when it is present, and otherwise queues
 * it with BitmapDownload. PreDownloadPath first builds the remote URL and the versioned local file
 * name, then checks the cache. A cache hit is reported to the handler at once, using the same
 * message shape BitmapDownload sends after a download.
 */
package tt.chi.customer.connectService;

import android.app.Activity;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;

public class BitmapPreDownload implements DefineConstants{
    private String imageUrl = null;
    private String picname = null;
    private EatClassBackMsg bitmapBackMsg = null;
	private String objdir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"eat/image/";

	private boolean isbig = false;


	/**
	 * Returns true on both paths; the caller learns the outcome only from the handler message,
	 * sent synchronously on a hit or later from the download thread.
	 */
	public boolean PreDownloadPath(String Url,EatClassBackMsg bitmapBackMsg,boolean BigPic){
		this.picname = Url;
		this.bitmapBackMsg = bitmapBackMsg;
		this.isbig = BigPic;
		getpicname();
		boolean existingimage = judgePic();
		if(existingimage){
			if(this.isbig){
				this.bitmapBackMsg.downBMPBackToApp.imagePath  = objdir+this.picname;
			}else{
				this.bitmapBackMsg.downBMPBackToApp.imagePath  = objdir+"small/"+this.picname;
			}
			this.bitmapBackMsg.downBMPBackToApp.imageView = this.bitmapBackMsg.imageView;
			this.bitmapBackMsg.downBMPBackToApp.imageObj = this.bitmapBackMsg.imageObj;
			this.bitmapBackMsg.downBMPBackToApp.imagetype = this.bitmapBackMsg.imagetype;
			Message m = this.bitmapBackMsg.h.obtainMessage(this.bitmapBackMsg.what,this.bitmapBackMsg.arg1,1,this.bitmapBackMsg.downBMPBackToApp);
			this.bitmapBackMsg.h.sendMessage(m);
			// A cache hit also triggers a pass over uploads still waiting in ConfigData, as a
			// finished download does.
			BitmapUpToServer.uploadToQiniu((Activity)this.bitmapBackMsg.activity);
			return true;
		}else{
			// Hands the derived name, URL and size to the download fields and resets the retry
			// count to 0 for the new request.
			bitmapBackMsg.d_fname = picname;
			bitmapBackMsg.d_url = imageUrl;
			bitmapBackMsg.d_isbig = isbig;
			bitmapBackMsg.d_type = bitmapBackMsg.imagetype;
			bitmapBackMsg.d_count = 0;
			BitmapDownload.addDownload(bitmapBackMsg);
			return true;
		}
	}

	/**
	 * Must run before judgePic, since it replaces picname with the local file name. Example:
	 * picname "abc" and image_ver "3" as a small image give URL base + prefix +
	 * "abc?imageView2/1/w/100/h/100&attname=&image_ver=3" and local name prefix + "abc__3".
	 */
	private void getpicname(){
		String name_pre = ((CustomApplication)((Activity)(this.bitmapBackMsg.activity)).getApplication()).getImageDir_QiuNiu(this.bitmapBackMsg.imagetype);
		this.imageUrl = ((CustomApplication)((Activity)(this.bitmapBackMsg.activity)).getApplication()).getImageUrl_QiuNiu(this.bitmapBackMsg.imagetype) + name_pre + this.picname;
		if(this.isbig){
			this.imageUrl = this.imageUrl + "?image_ver="+bitmapBackMsg.image_ver;
		}else{
			this.imageUrl = this.imageUrl + "?imageView2/1/w/100/h/100&attname=&image_ver="+bitmapBackMsg.image_ver;
		}
		this.picname = name_pre + this.picname + "__"+bitmapBackMsg.image_ver;
	}

	/**
	 * Returns true when the requested file exists and refreshes its modified time. A missing small
	 * image is generated from an existing big one with CommonFun.compressPic. Returns false when
	 * the base directory is absent.
	 */
	private boolean judgePic(){				//判断文件是否存在
		boolean flag = false;
		File filepath = new File(objdir);
		File smallpath = new File(objdir+"small/");
		if(filepath.exists()){
			File file = new File(objdir+this.picname);
			if(this.isbig){																//要下载高分辨率图层
				if(file.exists()){
					long newModifiedTime = System.currentTimeMillis();
					file.setLastModified(newModifiedTime);					//更新文件最后修改日期
					flag = true;
				}
			}else{																		//要下载低分辨率图层
				File filepa = new File(objdir+"small/"+this.picname);
				if(filepa.exists()){
					long newModifiedTime = System.currentTimeMillis();
					filepa.setLastModified(newModifiedTime);					//更新文件最后修改日期
					flag = true;
				}else{
	                //存在对应的原图，但是没有对应的小图，利用原图改尺寸生成小图
					if(file.exists()){    			//存在这个文件
	                	try {
	                        // The small directory may not exist yet when the first thumbnail is
	                        // derived from a big image.
	                        if(!smallpath.exists()){
	                        	smallpath.mkdirs();
	                        }
							filepa.createNewFile();
		                    CommonFun.compressPic(this.objdir+this.picname,this.objdir+"small/"+this.picname);
		                    flag = true;
						} catch (IOException e) {
							e.printStackTrace();
						}
	                } 
				}
			}
		}
		return flag;
	}



}
