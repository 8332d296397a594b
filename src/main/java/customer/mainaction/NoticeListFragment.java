/*
 * Shows a paged, pull-to-refresh list of notices fetched from the server. onCreateView wires the
 * list to NoticeRefreshListener, NoticeItemClickListener and a NoticeListAdapter. requestNotices
 * sends a GET whose result goes to NoticeResponseHandler, which fills the notice lists, advances
 * nextId and attaches the adapter. The lists and paging fields are package-visible state shared
 * with those helper classes.
 */
package customer.mainaction;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class NoticeListFragment extends Fragment {

	PullToRefreshListView listView;
	TextView emptyView;
	
	LayoutInflater inflater = null;
	
	/**
	 * These are parallel lists: index i in titles, contents, contentTypes, times and states
	 * describes the same notice. They must be appended and cleared together.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> contents  = new ArrayList<String>();
	ArrayList<String> contentTypes  = new ArrayList<String>();
	ArrayList<Long> times = new ArrayList<Long>();
	ArrayList<Integer> states = new ArrayList<Integer>();
	/**
	 * Cursor for the next request: 0 asks for the first page, and any other value is the _id of
	 * the last notice received.
	 */
	Long nextId = 0L;	
	boolean refreshing = false;
	boolean hasMore = true;
	Long currentId;
	BaseAdapter adapter;
	/**
	 * Row index that NoticeListAdapter draws with the add-view layout; 0 turns that layout off.
	 */
	int addViewPosition = 0;
	
	SFProgrssDialog progressDialog = null;
	
	//请求通知
	final void requestNotices()
	{
		//发送请求
		WebServiceConnectGet loginGet = new WebServiceConnectGet(new NoticeResponseHandler(this), getActivity());
			

		try{
			
			// Asks for 10 notices after nextId. The response handler treats a page of fewer than
			// 10 as the last one.
			loginGet.execute("/bc/notices?next_id=" + nextId + "&page_size=10");
			
		}catch(Exception e){
			
			e.printStackTrace();
		}
	}
	
	//捕捉next page事件
	public void loadNextPage(){
		if(hasMore){
			// A dialog is created only when none is showing, so repeated calls don't stack
			// dialogs. The response handler dismisses the dialog and sets the field back to null.
			if(progressDialog == null){
				progressDialog = new SFProgrssDialog(getActivity(), "");
				progressDialog.show();
			}
			
			requestNotices();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.inflater = inflater;
		View view = this.inflater.inflate(R.layout.main_pulltorefresh_listview, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView_main_fragment);
		listView.setMode(Mode.BOTH);
		emptyView = (TextView) view.findViewById(R.id.tv_my_newsfeed_null);		
		listView.setOnRefreshListener(new NoticeRefreshListener(this));
		// The adapter is not attached here; the response handler attaches it when the first page
		// arrives.
		adapter = new NoticeListAdapter(this); 
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		return view;
	}

	
	
}
