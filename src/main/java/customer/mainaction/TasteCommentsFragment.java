/*
 * Shows an eatery's dish taste comments in a pull-to-refresh list. onCreateView reads eatery_id,
 * sets up the list and its refresh listener, shows a progress dialog and sends the first request;
 * the adapter and image handler are created right after it. Comment fields live in parallel lists
 * that the callback appends to at one shared index and the adapter reads by position, so they must
 * be cleared and filled together. nextId is the paging cursor, with 0 meaning the first page.
 * refreshing tells the callback whether to drop the old rows.
 */
package customer.mainaction;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * 菜品口味评论Fragment
 * 
 */
public class TasteCommentsFragment extends Fragment {

	PullToRefreshListView listView;
	TextView emptyView;
	private String eateryId;
	ArrayList commentIds = new ArrayList();// 评论id
	ArrayList commentImageVers = new ArrayList();// 评论图片版本号
	ArrayList userIds = new ArrayList();// 用户id
	ArrayList nickNames = new ArrayList();// 用户昵称
	ArrayList userImageVers = new ArrayList();// 用户图片版本号
	ArrayList times = new ArrayList();// 评论时间
	ArrayList contents = new ArrayList();// 评论内容
	ArrayList dishNames = new ArrayList();// 菜名
	ArrayList dishIds = new ArrayList();// 菜id
	ArrayList dishImageVers = new ArrayList();// 菜图片版本号
	ArrayList tastes = new ArrayList();// 菜分数
	BaseAdapter adapter;
	private Handler handler = null;// 处理图片下载完成的消息
	/**
	 * Stays true until a response arrives; loadCommentsWithProgress sends a request only while it
	 * is true.
	 */
	boolean firstLoad = true;
	LayoutInflater inflater = null;// 用于装载main_pulltorefresh_listview布局
	Long nextId = Long.valueOf(0);// 分页必须的字段
	boolean refreshing = false;// 加载数据还是刷新数据的标志
	SFProgrssDialog progressDialog = null;// ProgressBar对话框

	/*
	* 获取评论数据
	*/
	final void requestComments() {
		WebServiceConnectGet webConnect = new WebServiceConnectGet(new TasteCommentsCallback(this), getActivity());
		try {
			// Asks for 10 comments after the cursor, e.g. with nextId 49 the query ends in
			// page_size=10&next_id=49.
			webConnect.execute("/c/dish_comments?eatery_id=" + eateryId + "&page_size=10&next_id=" + nextId);
		} catch (Exception e) {
			// An exception from starting the request is only printed, and no callback method is
			// called for it.
			e.printStackTrace();
		}
	}

	/*
	* 首次加载时显示进度条并请求评论数据
	*/
	public void loadCommentsWithProgress() {
		// Does nothing once the callback has cleared firstLoad.
		if (firstLoad) {
			if (progressDialog == null) {// 第一次加载需要显示进度条，再次进入则不需要
				progressDialog = new SFProgrssDialog(getActivity(), "");
				progressDialog.show();
			}
			requestComments();
		}
	}

	/*
	* 根据不同的评论图片设置显示图片
	*/
	public void loadImage(ImageView imageView, String url, String ver, int type, String parentUrl, String parentVer) {
		EatClassBackMsg DownLoadMsg = new EatClassBackMsg();
		DownLoadMsg.what = 1;// 下载后的消息形式
		DownLoadMsg.arg1 = 0;
		DownLoadMsg.h = handler;// 控制图片主动回调
		DownLoadMsg.activity = getActivity();
		DownLoadMsg.imageView = imageView;
		DownLoadMsg.image_ver = ver;
		// For a comment picture the parent is its dish, given type 1, the same type used when a
		// dish picture is loaded directly.
		if (type == 2)// 评论图片需附带菜品的路径和版本号
		{
			DownLoadMsg.pinglun_par_url = parentUrl;
			DownLoadMsg.pinglun_par_type = 1;
			DownLoadMsg.pinglun_par_ver = parentVer;
		}
		DownLoadMsg.imagetype = type;
		BitmapPreDownload mypre = new BitmapPreDownload();
		mypre.PreDownloadPath(url, DownLoadMsg, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with arguments, otherwise this call fails; the id goes into
		// the query unchanged.
		eateryId = this.getArguments().getString("eatery_id");// get the eatery_id passed from activity
		this.inflater = inflater;
		View view = this.inflater.inflate(R.layout.main_pulltorefresh_listview, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView_main_fragment);
		// Both directions start enabled; the callback narrows this to pull-down after a short or
		// empty page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyView = (TextView) view.findViewById(R.id.tv_my_newsfeed_null);
		listView.setOnRefreshListener(new TasteRefreshListener(this));
		if (progressDialog == null) {// 第一次加载需要显示进度条，再次进入则不需要
			progressDialog = new SFProgrssDialog(getActivity(), "");
			progressDialog.show();
		}
		requestComments();
		adapter = new TasteCommentAdapter(this);
		handler = new TasteCommentHandler(this);
		return view;
	}
}
