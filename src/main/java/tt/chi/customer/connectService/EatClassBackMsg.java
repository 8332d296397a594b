/*
 * The d_ fields describe the current download attempt. h, what and arg1 address the reply Message.
 * The two inner result objects are filled in by the worker threads and sent as that Message's obj.
 */
package tt.chi.customer.connectService;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

//和后台多线程调用传递主调函数参数使用类，新定义的参数应该注意是否有可能在不同线程间共享
public class EatClassBackMsg {
	public class UpBMPBackToApp{
		public String filename;
		public Object imageObj;
		public String image_ver;
	}
	public class DownBMPBackToApp{
		public String imagePath;
		public Object imageObj;
		public int imagetype;
		public ImageView imageView;
	}
	//下载图片需要的参数
	public String d_fname;
	public String d_url;
	public boolean d_isbig;
	public int d_type;
	/**
	 * BitmapDownload retries once while this is 0 and then sets it to 1.
	 */
	public int d_count = 0;
	//主程序设置需要的参数
	public int what= 0;
	public Handler h = null;
	public ImageView imageView =null;
	public Object imageObj =null;
	public Context activity = null;
	public int imagetype = 2;
	public String image_ver = null;
	public String pinglun_par_url = null;
	public int pinglun_par_type = 10;
	public String pinglun_par_ver = null;
	//返回参数，主线程可以传递参数，可以传给多线程无主线程执行部分，只能通过消息入列的方式。
	public int arg1 = 0;
	public Object obj = null;
	public int arg2 = 0;
	//返回参数，由多线程传递参数。
	DownBMPBackToApp downBMPBackToApp = new DownBMPBackToApp();
	UpBMPBackToApp upBMPBackToApp = new UpBMPBackToApp();
}
