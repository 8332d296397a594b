/*
 * Handles the reply to each request from DishListFragment.requestDishes. A code-0 reply appends
 * the data array to items; the first page is shown through setAdapter and later pages through
 * notifyDataSetChanged, and pageIndex then advances. The progress dialog is dismissed on both
 * success and failure, and each branch of the code check ends the refresh animation.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * 接受http访问的返回结果
 */
class DishListTaskCallback implements WebServiceConnectGet.HttpTaskHandler {
	
	final DishListFragment fragment; //DishListFragment实例
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	DishListTaskCallback(DishListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void taskFailed(int status) {
	
		// A failure shows a toast, dismisses the progress dialog and ends the refresh. idle stays
		// as it was, so loadNextPage can try again.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		fragment.listView.onRefreshComplete();
		CommonFun
			.myToast(fragment.getActivity(),	"无法连接网络，请稍后重试！",	Toast.LENGTH_SHORT);
	
	}
	
	@Override
	public void taskSuccessful(String result) {

		fragment.idle = false;
		
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(result); //获取返回的Json数据
			int code = jsonObject.getInt("code"); //获取代码
			if (code == 0) {
				// Old rows are cleared only when a first page arrives with code 0, so a failed
				// refresh keeps the previous list.
				if ((fragment.pageIndex == 0) && (fragment.items.size() != 0)) //首页数据已被读取
				{
					fragment.items.clear();
				}
				
				JSONArray array = jsonObject.getJSONArray("data"); //获取JSONArray
				int arrayLen = array.length(); //获取Json数组长度
				
				for (int i = 0; i < arrayLen; i++) { //解析Json数组
					JSONObject data = array.getJSONObject(i);
				
					fragment.items.add(data); //将数据加入列表	
				}
				
				if (arrayLen > 0){ //读取正常
					if (fragment.pageIndex == 0){ //首页数据
						fragment.listView.setAdapter(fragment.adapter); //在列表中显示数据
					}else{
						fragment.adapter.notifyDataSetChanged(); //动态刷新，使listview保持当前所在的位置
					}
					
					fragment.listView.onRefreshComplete();
					// A page shorter than the page size of 10 is taken as the last one: 7 results,
					// for example, leave only pull-down enabled.
					if(arrayLen < 10){ //本次请求的数据不足一页，解除上拉刷新的可能
						fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
					}

				    // An empty page leaves pageIndex unchanged.
				    fragment.pageIndex += 1;
				}else{ //读出的信息为0
					// The empty text appears only for an empty first page; an empty later page
					// just turns off pull-up.
					if(fragment.pageIndex == 0){ //无首页数据
						fragment.emptyView.setText(R.string.search_dish_null);
						fragment.listView.setEmptyView(fragment.emptyView);
					}
					
					fragment.listView.onRefreshComplete();
					fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					
				}
			} else {
				fragment.listView.onRefreshComplete();
				// A non-zero code shows the server's msg text as a toast.
				CommonFun.myToast(fragment.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
