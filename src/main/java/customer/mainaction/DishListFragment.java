/*
 * Shows one sort order of dish search results as a pull-to-refresh list, fed a page at a time from
 * the search_dishes service. onCreateView reads the filters from its arguments and wires the
 * refresh listener, adapter, image handler and click listener. requestDishes builds the query from
 * the fields and hands the reply to DishListTaskCallback, which appends to items, advances
 * pageIndex and updates the list. These helper classes read and write the package-private fields
 * directly, so idle, pageIndex, items and progressDialog are shared state.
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

import org.json.JSONObject;

import java.util.ArrayList;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishListFragment extends Fragment {
	
	LayoutInflater inflater; //布局加载器
	PullToRefreshListView listView; //数据列表
	BaseAdapter adapter; //数据列表适配器
	TextView emptyView; //空内容
	/**
	 * 0 orders by taste, 1 by distance, anything else by dish price.
	 */
	private int sortType; //排序方法
	private Handler handler = null;
	/**
	 * Gate for loadNextPage; cleared when a row is drawn or a reply is parsed.
	 */
	boolean idle = true; //空闲
	private double longitude = 0.0; //经度
	private double latitude = 0.0; //纬度
	private int regionCode = 0; //地址代码
	private int distance = 0; //附近范围
	private float priceStart = 0; //价格开始
	private float priceEnd = 0; //价格结束
	private String keyword = null; //关键字
	SFProgrssDialog progressDialog = null; //进度条
	/**
	 * Page number of the next request, starting at 0. DishListTaskCallback increments it after
	 * each non-empty page, and a pull-down resets it to 0.
	 */
	int pageIndex = 0; //页数
	
	ArrayList items = new ArrayList<JSONObject>(); //数据列表
	
	//**********************************函数区**************************************
	
	/**
	 * 远程加载图片
	 */
	final void loadImage(ImageView view, String filePath, String image_ver){
		EatClassBackMsg loadMsg = new EatClassBackMsg();
		loadMsg.what = 1;
		loadMsg.arg1 = 0;
		loadMsg.h = handler;
		loadMsg.activity = getActivity();
		loadMsg.imageView = view;
		loadMsg.image_ver = image_ver;
		loadMsg.imagetype = 1; //图片类型（RatioBitmap）
		BitmapPreDownload task = new BitmapPreDownload();
		task.PreDownloadPath(filePath, loadMsg, false);
	}
	
	/**
     * @see 访问http服务
     */
	final void requestDishes() {
		longitude = ((CustomApplication) getActivity().getApplication()).getLongitude();
		latitude = ((CustomApplication) getActivity().getApplication()).getLatitude();

		//创建异步对象
		WebServiceConnectGet infoTask = new WebServiceConnectGet(new DishListTaskCallback(this), getActivity());
		
		//执行异步任务
		try {
			String urlStr = "/c/explore/search_dishes"; //目标url
			urlStr += "?region_code=" + regionCode;
			urlStr += "&type=" + sortType;
			urlStr += "&coord=" + longitude +","+ latitude;
			// Distance and price are sent only when non-zero, so a priceEnd of 0 means no price
			// filter even if priceStart is set.
			if(distance != 0){
				urlStr += "&distance=" + distance;
			}
			if(priceEnd != 0){
				urlStr += "&price=" + priceStart +","+ priceEnd;
			}
			if(!keyword.isEmpty()){
				urlStr += "&keyword=" + keyword;
			}
			
			if(sortType == 0){
				urlStr += "&order_by=taste";
			}else if(sortType == 1){
				urlStr += "&order_by=distance";
			}else {
				urlStr += "&order_by=dish_price";
			}
	
			// Ten results per page. For example, region 0, sort 1, coordinates 116.3,39.9 and no
			// other filters give
			// ?region_code=0&type=1&coord=116.3,39.9&order_by=distance&page_size=10&next_page=0.
			urlStr += "&page_size="+ 10;
			urlStr += "&next_page="+ pageIndex;
			infoTask.execute(urlStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//**********************************响应函数区**********************************
	

	/**
	 * @see Fragment 创建显示结果页的内容
	 */
	@Override
	//覆盖Fragment的onCreateView函数
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		
		Bundle bundle = getArguments();
		String module = bundle.getString("module"); //分辨评分/距离/价格
		regionCode = bundle.getInt("region"); //地址代码
		distance = bundle.getInt("dis"); //范围类别
		priceStart = (float)bundle.getDouble("price_start"); //价格区间
		priceEnd = (float)bundle.getDouble("price_end"); //价格区间
		// Spaces are removed because the keyword is appended raw to the query string.
		keyword = bundle.getString("keyword").replaceAll(" ", "");
		
		if(module.equals("score")){
			sortType = 0;
		}else if(module.equals("dis")){
			sortType = 1;
		}else if(module.equals("price")){
			sortType = 2;
		}
		
		View rootView = this.inflater.inflate(R.layout.dish_list_fragment, container, false); //获取根布局
		
		listView = (PullToRefreshListView)rootView.findViewById(R.id.listView_list_fragment); //获取数据列表
		listView.setMode(PullToRefreshBase.Mode.BOTH); //设置为上下滑动均有刷新状态
		emptyView = (TextView)rootView.findViewById(R.id.tv_data_null); //设置空内容
		
		listView.setOnRefreshListener(new DishListRefreshListener(this)); //上下滑动监听器
		adapter = new DishListAdapter2(this); //定义数据列表适配器
		handler = new DishImageHandler4(this); //定义图片读取handler
		
		listView.setOnItemClickListener(new DishListItemListener(this)); //数据列表中项目的响应事件
		
		// Only the taste order loads at once; other orders wait for loadNextPage. A dialog is
		// created only if none is showing, and the callback dismisses and clears it.
		if(sortType == 0){
			if (progressDialog == null) {
				progressDialog = new SFProgrssDialog(getActivity(),"");
				progressDialog.show();
			}
			requestDishes();
		}
		
		return rootView;
	}
	
	public void loadNextPage(){
		// Does nothing once idle is false, that is, after rows have been drawn or a reply has
		// arrived.
		if (idle == true) {
			if (progressDialog == null) {
				progressDialog = new SFProgrssDialog(getActivity(),"");
				progressDialog.show();
			}       
			requestDishes();
		}
	}
	
}
