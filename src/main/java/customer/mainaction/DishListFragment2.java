/*
 * Shows a paged, pull-to-refresh list of eateries matching search conditions taken from the
 * fragment arguments. onCreateView reads those conditions and wires the adapter, listeners and
 * image handler. requestEateries builds a GET URL from them plus the current location and page,
 * EquerySearchTaskHandler appends the parsed results to eateries, and EateryListAdapter3 draws
 * them. nextPage is shared by these classes: a pull-down resets it to 0 and each non-empty
 * response advances it. Only the "score" module loads on creation; the others load when refresh()
 * runs while needLoad is still true.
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
import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

@SuppressWarnings("deprecation")
public class DishListFragment2 extends Fragment {
	
    PullToRefreshListView listView;
    LayoutInflater inflater;
    BaseAdapter adapter;
    TextView emptyView;
    private int sortMode;//0:taste,1:distance,2:consumption
    private Handler downloadHandler = null;
    /**
     * refresh() issues a request only while this is true; a successful response or the first bound
     * row sets it false.
     */
    boolean needLoad = true;
    private double longitude = 0;
    private double latitude = 0;
    
    //Query Condition
    private int region = 0;
    private int distance = 0;
    private float priceStart = 0;
    private float priceEnd = 0;
    private String keyword = null;
	
    /**
     * Non-null while a spinner is shown; the task handler dismisses it and sets it back to null so
     * a later load can show a new one.
     */
    SFProgrssDialog progressDialog=null;
    /**
     * Zero-based page index sent as next_page; 0 tells the task handler to replace the list rather
     * than append.
     */
    int nextPage = 0;
    /**
     * Raw list of JSONObject entries from every loaded page, read by the adapter and item listener
     * and filled by the task handler.
     */
    ArrayList eateries = new ArrayList();
    
	
	/*
	 * Downloads the image for the given id; the result is posted to downloadHandler
	 */
	final void loadImage(ImageView imageView, String ID, String imageVer) {
		// what is set to 1, the only message code ImageLoadHandler4 acts on.
		EatClassBackMsg bkmsg = new EatClassBackMsg();
		bkmsg.what = 1;
		bkmsg.arg1 = 0;
		bkmsg.h = downloadHandler;
		bkmsg.activity = getActivity();
		bkmsg.imageView = imageView;
		bkmsg.image_ver = imageVer;
		bkmsg.imagetype = 0;
		BitmapPreDownload preHelp = new BitmapPreDownload();
		preHelp.PreDownloadPath(ID, bkmsg, false);
	}
	
	final void requestEateries(){
		// The location is read again from the application on every request, so a later page may
		// use a newer coordinate than the first.
		longitude = ((CustomApplication)getActivity().getApplication()).getLongitude();
		latitude = ((CustomApplication)getActivity().getApplication()).getLatitude();

		WebServiceConnectGet task = new WebServiceConnectGet(new EquerySearchTaskHandler(this),getActivity());

		try {
			// Example: region 0, sortMode 1, coordinate 116.4,39.9, distance 0, priceEnd 0, empty
			// keyword and nextPage 2 give
			// "/c/explore/search_eateries?region_code=0&type=1&coord=116.4,39.9&order_by=distance&page_size=10&next_page=2".
			String url = "/c/explore/search_eateries?"+"region_code="+region+"&type="+sortMode+"&coord="+longitude+","+latitude;
			if(distance!=0)
				url = url+"&distance="+distance;
			// The price range is sent only when the upper bound is non-zero; a start value with an
			// end of 0 is dropped.
			if(priceEnd!=0){
				url=url+"&avg_price="+priceStart+","+priceEnd;
			}
			if(!keyword.isEmpty()){
				url=url+"&keyword="+keyword;
			}
			if(sortMode==0){
				url=url+"&order_by=taste";
			}else if(sortMode == 1){
				url=url+"&order_by=distance";
			}else{
				url=url+"&order_by=consumption";
			}
			// The page size of 10 pairs with the length<10 test in EquerySearchTaskHandler that
			// turns off pull-up paging.
			url = url+"&page_size=10&next_page="+nextPage;
			task.execute(new String[] { url });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void refresh(){
	    if (needLoad) {
			if(progressDialog==null){
				progressDialog = new SFProgrssDialog(getActivity(),"");
				progressDialog.show();
			}
	        requestEateries();
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// module picks sortMode: "score" gives 0, "dis" 1 and "price" 2; any other value leaves
		// sortMode as it was, 0 on a new fragment.
		String module = getArguments().getString("module");
		//Add query condition
		region = getArguments().getInt("region");
		distance = getArguments().getInt("dis");
		priceStart = (float)getArguments().getDouble("price_start");
		priceEnd = (float)getArguments().getDouble("price_end");
		keyword = getArguments().getString("keyword");
		// Every space is removed from the keyword before it goes into the URL.
		keyword = keyword.replaceAll(" ", "");
		
		if(module.equals("score")){
			sortMode = 0;
		}else if(module.equals("dis")){
			sortMode = 1;
		}else if(module.equals("price")){
			sortMode = 2;
		}
		
		View ret = this.inflater.inflate(R.layout.dish_list_fragment, container, false);
		listView = (PullToRefreshListView) ret.findViewById(R.id.listView_list_fragment);
		// BOTH lets a pull down reload from page 0 and a pull up fetch the next page; the task
		// handler narrows this to PULL_FROM_START when a page comes back short.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyView = (TextView) ret.findViewById(R.id.tv_data_null);
		listView.setOnRefreshListener(new PullRefreshListener(this));	
        // The adapter is created here but is only set on the list when the first page arrives.
        adapter = new EateryListAdapter3(this);
        downloadHandler = new ImageLoadHandler4(this);
        listView.setOnItemClickListener(new EateryItemClickListener3(this));

		// Only the taste-sorted fragment loads as soon as its view exists; the other modes wait
		// for refresh().
		if(sortMode==0){
			if(progressDialog==null){
				progressDialog = new SFProgrssDialog(getActivity(),"");
				progressDialog.show();
			}
	        requestEateries();
	    }
		return ret;
	}
	
	
	
}
