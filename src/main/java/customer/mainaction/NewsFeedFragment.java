/*
 * Shows the news feed of followed users in a pull-to-refresh list. onCreateView shows a progress
 * dialog and sends the first page request, then wires the refresh, item-click and image handlers.
 * Each request goes through WebServiceConnectGet and its response reaches NewsFeedTaskHandler,
 * which fills items, moves nextId forward and sets hasMore. The listeners and handlers read and
 * write these package-private fields directly, so together they form the shared paging state.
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

public class NewsFeedFragment extends Fragment
{
	LayoutInflater inflater = null;
	BaseAdapter adapter;
	/**
	 * Paging cursor sent as next_id: 0 asks for the first page, and the task handler sets it to
	 * the _id of the last item received.
	 */
	Long nextId = 0l;
	/**
	 * Set from curr_id in the first-page response and compared with each received item's _id to
	 * choose highlightIndex.
	 */
	long currId;
	/**
	 * True for a pull-down, which tells the task handler to clear items before it appends the new
	 * page.
	 */
	boolean isRefresh = false;
	TextView emptyText;
	PullToRefreshListView listView;
	/**
	 * The task handler clears this on each successful response; while it is false, refresh() sends
	 * no request.
	 */
	boolean hasMore = true;
	ArrayList items = new ArrayList();
	// row whose id matches curr_id; shown with the highlighted layout
	int highlightIndex = 0;
	/**
	 * Created in onCreateView; downloadImage hands it to each download as the handler that gets
	 * the loaded image back.
	 */
	private Handler imageHandler = null;
	SFProgrssDialog progressDialog = null;

	final void downloadImage(ImageView imageView, String imageId, String imageVer, int imageType, String parImageId, String parImageVer, int parImageType)
	{
		EatClassBackMsg downloadmessage = new EatClassBackMsg();
		// what 1 is the only case NewsFeedImageHandler acts on.
		downloadmessage.what = 1;
		downloadmessage.arg1 = 0;
		downloadmessage.h = imageHandler;
		downloadmessage.activity = getActivity();
		downloadmessage.imageView = imageView;
		downloadmessage.image_ver = imageVer;

		// comment images also carry the parent dish/eatery image
		if (imageType == 2)
		{
			downloadmessage.pinglun_par_url = parImageId;
			downloadmessage.pinglun_par_type = parImageType;
			downloadmessage.pinglun_par_ver = parImageVer;
		}
		downloadmessage.imagetype = imageType;
		BitmapPreDownload download = new BitmapPreDownload();
		// Starts the download keyed by the image id; the message built above carries imageHandler
		// and the target view.
		download.PreDownloadPath(imageId, downloadmessage, false);
	}

	final void requestFeed()
	{
		NewsFeedTaskHandler taskHandler = new NewsFeedTaskHandler(this);
		WebServiceConnectGet task = new WebServiceConnectGet(taskHandler, getActivity());
		try
		{
			// Asks for 10 items after nextId; the task handler treats a page shorter than 10 as
			// the last one.
			task.execute("/c/newsfeeds/followers?page_size=10&next_id=" + nextId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void refresh()
	{
		if (hasMore)
		{
			// A dialog is created only if none is open, so repeated calls do not stack dialogs;
			// the task handler dismisses it and nulls the field.
			if (progressDialog == null)
			{
				progressDialog = new SFProgrssDialog(getActivity(), "");
				progressDialog.show();
			}

			requestFeed();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		this.inflater = inflater;
		if (progressDialog == null)
		{
			progressDialog = new SFProgrssDialog(getActivity(), "");
			progressDialog.show();
		}
		// The request is sent before listView, adapter and imageHandler are assigned below, and
		// the task handler's callbacks use listView and adapter.
		requestFeed();

		View view = this.inflater.inflate(R.layout.main_pulltorefresh_listview, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView_main_fragment);
		// BOTH allows pull-down refresh and pull-up loading; the task handler narrows this to
		// PULL_FROM_START when no further page is expected.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		emptyText = (TextView) view.findViewById(R.id.tv_my_newsfeed_null);

		listView.setOnRefreshListener(new NewsFeedRefreshListener(this));
		// Created here but attached to the list only by the task handler, when a first page
		// arrives.
		adapter = new NewsFeedAdapter(this);
		imageHandler = new NewsFeedImageHandler(this);

		listView.setOnItemClickListener(new NewsFeedItemClickListener(this));
		return view;
	}
}
