/*
 * Downloads images over HTTP on a three-thread pool and saves them under eat/image/, or
 * eat/image/small/ for thumbnails, then reports the result to the caller's Handler. addDownload
 * and the end of each run share the application-wide download queue. A job is submitted only when
 * the queue was empty, and its entry stays at the head while it runs. When a run ends it removes
 * the head and starts the next entry whose activity is not finishing. A failed download is retried
 * once, and a failed type 2 request may fall back to a big image built from the pinglun_par
 * fields; both resubmit directly to the pool.
 */
package tt.chi.customer.connectService;

import android.app.Activity;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.commonfunction.FileUtils;

public class BitmapDownload implements DefineConstants{

	/**
	 * Shared by every job; the queue starts one queued job at a time, while retries and fallbacks
	 * go straight to this pool.
	 */
	public static ExecutorService executorService = Executors.newFixedThreadPool(3);

	public static void addDownload(EatClassBackMsg bitmapBackMsg){
		ConcurrentLinkedQueue<EatClassBackMsg> BitmapQue = ((CustomApplication)bitmapBackMsg.activity.getApplicationContext()).getDownloadQueue();
		// Locking the queue keeps this empty check and add from interleaving with the
		// poll-and-start step at the end of run.
		synchronized(BitmapQue){
			// An empty queue means no queued job is in progress, so this one starts now; otherwise
			// it waits and is started by the run that finishes before it.
			if(BitmapQue.isEmpty()){
				new BitmapDownload(bitmapBackMsg);
			}
			BitmapQue.add(bitmapBackMsg);
		}
	}
	public BitmapDownload(EatClassBackMsg bitmapBackMsg) {
		executorService.submit(new SendTread(bitmapBackMsg));
	}

	class SendTread implements Runnable {
		private EatClassBackMsg bitmapBackMsg = null;
		boolean recsuc = false;
		public SendTread(EatClassBackMsg bitmapBackMsg){
			this.bitmapBackMsg = bitmapBackMsg;
		}

		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(bitmapBackMsg.d_url);
			try {
				//设置时间
				httpClient.getParams().setParameter("http.connection.timeout", 3000);
				httpClient.getParams().setParameter("http.socket.timeout", 3000);
				HttpResponse httpResponse = httpClient.execute(request);
				// Only a 200 response is saved; any other status or an exception leaves recsuc
				// false and leads to the retry path.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					InputStream is = httpResponse.getEntity().getContent();
					String path = "eat/image/";
					if(!this.bitmapBackMsg.d_isbig){
						path = path+"small/";
					}
					FileUtils procedure = new FileUtils();
					if(procedure.write2SDFromInput(path,this.bitmapBackMsg.d_fname,is) != null){
					}
					// recsuc is set once the status is 200, whatever write2SDFromInput returns.
					recsuc = true;
					is.close();
				}
				request.abort();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success, failure and exception alike, releasing the client's
				// connections.
				httpClient.getConnectionManager().shutdown();
			}
			// If the requesting activity is finishing, no message is sent and nothing is retried,
			// but the queue step below still runs.
			if(!((Activity)this.bitmapBackMsg.activity).isFinishing()){
				if(this.recsuc){
					// Same path layout that BitmapPreDownload checks before downloading, so a
					// later request for this name is served from disk.
					String objdir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"eat/image/";
					if(this.bitmapBackMsg.d_isbig){
						this.bitmapBackMsg.downBMPBackToApp.imagePath  = objdir+this.bitmapBackMsg.d_fname;
					}else{
						this.bitmapBackMsg.downBMPBackToApp.imagePath  = objdir+"small/"+this.bitmapBackMsg.d_fname;
					}
					this.bitmapBackMsg.downBMPBackToApp.imageView = this.bitmapBackMsg.imageView;
					this.bitmapBackMsg.downBMPBackToApp.imageObj = this.bitmapBackMsg.imageObj;
					this.bitmapBackMsg.downBMPBackToApp.imagetype = this.bitmapBackMsg.imagetype;
					// arg2 is 1 for success and 0 for failure; obj carries the path, view, object
					// and type back to the handler.
					Message m = this.bitmapBackMsg.h.obtainMessage(this.bitmapBackMsg.what,this.bitmapBackMsg.arg1,1,this.bitmapBackMsg.downBMPBackToApp);
					this.bitmapBackMsg.h.sendMessage(m);
					// A finished download also triggers one pass over uploads still waiting in
					// ConfigData.
					BitmapUpToServer.uploadToQiniu((Activity)this.bitmapBackMsg.activity);	//检查是否有上传需要继续处理
				}else{
					// d_count 0 means this was the first attempt, so it is bumped and the same
					// request is submitted once more.
					if(this.bitmapBackMsg.d_count == 0){				//第一次失败，继续进行第二次操作
						this.bitmapBackMsg.d_count++;
						new BitmapDownload(this.bitmapBackMsg);
					}else{
						// After the retry also fails, a type 2 request with pinglun_par_type 0 or
						// 1 is rebuilt as a big image of that type, with url = image base + prefix
						// + pinglun_par_url + "?image_ver=" + pinglun_par_ver. Because d_type then
						// becomes 0 or 1, this fallback can happen at most once per request.
						if(this.bitmapBackMsg.d_type == 2){
							if(this.bitmapBackMsg.pinglun_par_type == 1 || this.bitmapBackMsg.pinglun_par_type == 0){
								String name_pre = ((CustomApplication)((Activity)(this.bitmapBackMsg.activity)).getApplication()).getImageDir_QiuNiu(this.bitmapBackMsg.pinglun_par_type);
								this.bitmapBackMsg.d_fname = name_pre+this.bitmapBackMsg.pinglun_par_url+"__"+this.bitmapBackMsg.pinglun_par_ver;
								String imageUrl = ((CustomApplication)((Activity)(this.bitmapBackMsg.activity)).getApplication()).getImageUrl_QiuNiu(this.bitmapBackMsg.pinglun_par_type);
								this.bitmapBackMsg.d_url = imageUrl + name_pre + this.bitmapBackMsg.pinglun_par_url + "?image_ver="+this.bitmapBackMsg.pinglun_par_ver;
								this.bitmapBackMsg.d_isbig = true;
								this.bitmapBackMsg.d_type = this.bitmapBackMsg.pinglun_par_type;
								this.bitmapBackMsg.imagetype = this.bitmapBackMsg.pinglun_par_type;
								this.bitmapBackMsg.d_count = 0;
								new BitmapDownload(this.bitmapBackMsg);
								// Returns before the queue step, so the head entry stays until the
								// fallback run finishes and advances the queue itself.
								return ;
							}
						}

						this.bitmapBackMsg.downBMPBackToApp.imagetype = this.bitmapBackMsg.imagetype;
						this.bitmapBackMsg.downBMPBackToApp.imageView = this.bitmapBackMsg.imageView;
						this.bitmapBackMsg.downBMPBackToApp.imageObj = this.bitmapBackMsg.imageObj;
						// A null imagePath with arg2 0 tells the handler that no file is
						// available.
						this.bitmapBackMsg.downBMPBackToApp.imagePath = null;
						Message m = this.bitmapBackMsg.h.obtainMessage(this.bitmapBackMsg.what,this.bitmapBackMsg.arg1,0,this.bitmapBackMsg.downBMPBackToApp);
						this.bitmapBackMsg.h.sendMessage(m);
					}
				}
			}

			// Removes the head entry, then starts the first remaining entry whose activity is not
			// finishing and discards those that are; if the queue ends up empty, the next
			// addDownload starts immediately.
			ConcurrentLinkedQueue<EatClassBackMsg> BitmapQue = ((CustomApplication)this.bitmapBackMsg.activity.getApplicationContext()).getDownloadQueue();
			synchronized(BitmapQue){
				if(!BitmapQue.isEmpty()){
					BitmapQue.poll();
				}
				while(!BitmapQue.isEmpty()){
					EatClassBackMsg bitmapBackMsg_next = BitmapQue.peek();
					if(((Activity)bitmapBackMsg_next.activity).isFinishing() == false){
						new BitmapDownload(bitmapBackMsg_next);
						break;
					}else{
						BitmapQue.poll();
					}
				}
			}
		}
	}
}
