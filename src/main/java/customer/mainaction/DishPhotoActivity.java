/*
 * Lists the photos of one dish in a pull-to-refresh list. onCreate reads the dish id and image
 * version from the launching intent, shows a progress dialog and requests the first page with
 * loadPhotos. loadPhotos sends a GET path through WebServiceConnectGet and hands the reply to
 * PhotoResponseHandler. List rows call loadImage, which packs the target view and version data
 * into an EatClassBackMsg, together with this activity's handler, and passes it to
 * BitmapPreDownload.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishPhotoActivity extends Activity {

	// fragment下拉刷新listview
	PullToRefreshListView photoList;
	// 图片适配器
	BaseAdapter photoAdapter;
	// 菜品图片版本号
	String dishImageVer;
	// 菜品Id
	String dishId = null;
	// 记录图片地址
	ArrayList<String> photoUrls = new ArrayList<String>();
	// 记录图片版本号
	ArrayList<String> photoVers = new ArrayList<String>();
	// 记录图片类型
	ArrayList<String> photoTypes = new ArrayList<String>();
	// 记录图片尺寸
	ArrayList photoSizes = new ArrayList();
	// 记录图片名字
	ArrayList<String> photoNames = new ArrayList<String>();
	// 记录图片上传日期
	ArrayList<String> photoDates = new ArrayList<String>();
	// 用于传递进度条对象
	SFProgrssDialog progressDialog = null;
	// handler //用于子线程和数据库同步
	private Handler handler = null;
	/**
	 * Sent as next_id in every page request; it starts at 0, so the first request carries
	 * next_id=0.
	 */
	Long nextId = (long) 0;
	// 若为true，说明有数据正在加载（可能正在从数据库中获取数据，也可能正在从网络中获取数据）
	boolean loading = false;

	// 加载下一页的图片
	final void loadPhotos() {
		WebServiceConnectGet pictureConnect = new WebServiceConnectGet(
				new PhotoResponseHandler(this), this);
		try {
			// Pages of 10 are requested; e.g. dishId "42" with nextId 0 gives
			// /bc/dish_comments/42/photos?&page_size=10&next_id=0. A null dishId would be
			// concatenated as the text "null".
			pictureConnect.execute(new String[] { "/bc/dish_comments/"
					+ dishId + "/photos?&page_size=10&next_id=" + nextId });
		} catch (Exception e) {
			// A failure to start the request is only printed to the log; no message reaches the
			// user.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_title_list);

		// 标题栏初始化
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_dishEva_title);
		// 获得关闭页面的imageView
		ImageView exit = (ImageView) findViewById(R.id.imageView_titlelist_back);

		// 如果是API 16及以上版本，则调用setBackground方法
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			titleLayout
					.setBackground(((CustomApplication) getApplication())
							.getDrawableMainTileBackGround());
		}
		// API 16以下版本，则调用setBackgroundDrawable方法
		else {
			titleLayout
					.setBackgroundDrawable(((CustomApplication) getApplication())
							.getDrawableMainTileBackGround());
		}

		// 设置标题
		TextView title = (TextView) findViewById(R.id.textView_titlelist_title);
		title.setText(R.string.photo_title);

		// 设置关闭返回按钮
		exit.setOnClickListener(new PhotoCloseClickListener(this));

		// 接收上个页面的结果
		Intent intent = getIntent();
		// dishId must be read before loadPhotos below, because the request path is built from it.
		dishId = intent.getStringExtra("dish_id");
		dishImageVer = intent.getStringExtra("dish_image_ver");

		// 进度条初始化
		if (progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}

		loadPhotos();

		// 初始化图片列表
		photoList = (PullToRefreshListView) findViewById(R.id.listView_titlelist);
		// 设置上拉下拉刷新
		photoList.setOnRefreshListener(new PhotoRefreshListener(this));
		photoAdapter = new PhotoListAdapter(this);

		// handler初始化设置
		handler = new PhotoImageLoadHandler(this);
	}

	// 加载列表图片
	public void loadImage(ImageView imageView, String imageURL,
			String image_ver, boolean isPinglun, String pinglun_par_url,
			String pinglun_par_ver) {
		EatClassBackMsg Msg = new EatClassBackMsg();

		Msg.what = 1;
		Msg.arg1 = 0;
		// The handler field is assigned at the end of onCreate, so loadImage is only meaningful
		// once onCreate has finished.
		Msg.h = handler;
		Msg.activity = this;
		Msg.imageView = imageView;
		Msg.image_ver = image_ver;
		// When isPinglun is true the message also carries the pinglun_par_* URL and version, with
		// pinglun_par_type 1 and image type 2. Otherwise image type 3 is used and those fields
		// stay unset.
		if (isPinglun) {
			Msg.imagetype = 2;
			Msg.pinglun_par_url = pinglun_par_url;
			Msg.pinglun_par_type = 1;
			Msg.pinglun_par_ver = pinglun_par_ver;
		} else {
			Msg.imagetype = 3;
		}

		BitmapPreDownload download = new BitmapPreDownload();

		download.PreDownloadPath(imageURL, Msg, isPinglun);
	}
}
