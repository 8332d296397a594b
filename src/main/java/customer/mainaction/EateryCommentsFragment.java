/*
 * Shows one eatery's service comments in a pull-to-refresh list and requests them in pages of 10,
 * keyed by eatery_id and nextId. onCreateView reads the eatery id from the arguments and creates
 * the refresh listener, adapter and handler, each given this fragment. requestComments hands
 * responses to ServiceCommentsCallback. hasMore, nextId and loading are package-visible; in this
 * file only hasMore is read, by showLoadingAndLoad.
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
 * 查看店铺服务评论
 */
public class EateryCommentsFragment extends Fragment{
	/**评论**/
	PullToRefreshListView commentList;
	/** 评论 */
	BaseAdapter adapter;

	/**
	 * 餐厅详情界面，服务的评论列表
	 * */
	TextView emptyView;
	/** 保存评论信息的集合 */
	ArrayList comments = new ArrayList(); 
	
	/** 保存店铺的各类评论 */
	ArrayList serviceComments = new ArrayList(); 
	ArrayList tasteComments = new ArrayList(); 
	ArrayList environmentComments = new ArrayList();
	ArrayList pictureComments = new ArrayList();
	ArrayList allComments = new ArrayList(); 
	
	private Handler handler = null;
	/**是否还有更多评论，初始时假设有，需要获取服务器端数据*/
	boolean hasMore = true;
	/**下一页编号*/
	Long nextId = 0L;
	/**是否正在加载评论*/
	boolean loading = false;
	LayoutInflater inflater = null;
	/**进度条*/
	SFProgrssDialog progressDialog = null;
	/**餐厅ID*/
	private String eateryId;
	
	final void requestComments(){
		WebServiceConnectGet request = new WebServiceConnectGet(new ServiceCommentsCallback(this), getActivity());// 初始化数据

		try {
			// Example: eatery "42" with nextId 0 requests
			// /bc/eatery_comments?eatery_id=42&type=service&page_size=10&next_id=0.
			request.execute("/bc/eatery_comments" + "?eatery_id="
					+ eateryId + "&type=service&page_size=10&next_id=" + nextId);
		} catch (Exception e) {
			// Anything thrown by execute is only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}
	/**
	 * 用于外部加载新评论。
	 * 如果还有评论，显示进度条并加载
	 */
	public void showLoadingAndLoad() {
		if (hasMore) {
			// The dialog is created and shown once. Later calls find it non-null and neither
			// create nor show it again.
			if (progressDialog == null) {
				progressDialog = new SFProgrssDialog(getActivity(), "");
				progressDialog.show();
			}
			requestComments();
		}
	}
	
	/**
	 * 下载图片
	 * 
	 * @param view
	 * @param imgurl
	 * @param imageVersion
	 */
	public void loadImage(ImageView view, String imgurl, String imageVersion) {
		
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 1;
		msg.arg1 = 0;
		// handler stays null until onCreateView runs, so an image requested earlier carries no
		// handler.
		msg.h = handler;
		msg.activity = this.getActivity();
		msg.imageView = view;
		msg.imagetype = 3;
		msg.image_ver = imageVersion;

		BitmapPreDownload bitDownload = new BitmapPreDownload();

		bitDownload.PreDownloadPath(imgurl, msg, false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Bundle args = getArguments();
		// Arguments must contain an "eatery_id" string. Without arguments getArguments() returns
		// null and this line throws.
		this.eateryId = args.getString("eatery_id");
		
		this.inflater = inflater;
		View layout = this.inflater.inflate(R.layout.main_pulltorefresh_listview, container, false);
		commentList = (PullToRefreshListView) layout.findViewById(R.id.listView_main_fragment);
		// BOTH allows pulling at the top and at the bottom of the list.
		commentList.setMode(PullToRefreshBase.Mode.BOTH);
		emptyView = (TextView) layout.findViewById(R.id.tv_my_newsfeed_null);
		commentList.setOnRefreshListener(new ServiceRefreshListener(this));
		adapter = new ServiceCommentAdapter(this);
		
		handler = new ServiceCommentHandler(this);

		return layout;
	}

}
