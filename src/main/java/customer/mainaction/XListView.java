/*
 * Extends ListView with a pull-down header and a pull-up footer. onTouchEvent divides finger
 * movement by OFFSET_RADIO and turns it into header height at the top of the list or footer bottom
 * margin at its end. On release, a header taller than triggerHeight starts a refresh and a margin
 * of 50 or more starts a load; each is reported to the TabStateCallback. resetHeader and
 * resetFooter animate back through the shared Scroller, with scrollMode telling computeScroll
 * which view to move. stopRefresh and stopLoadMore end those states.
 */
package customer.mainaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class XListView extends ListView implements AbsListView.OnScrollListener
{
	// maximum the length of scroll moving per distance
	private final static float OFFSET_RADIO = 1.8f;

	
	private final static int SCROLL_DURATION = 400;

	private float lastY = -1; 							// save event y     
	private Scroller scroller; 							// used for scroll back
	private AbsListView.OnScrollListener scrollListener; 		// user's scroll listener

	private int scrollMode;

	// header layout
	private XListViewHeader header;
	
	RelativeLayout headerContent;
	
	// header view height,using to trigger whether can refresh
	int triggerHeight;

	
	private XListViewFooter footer;
	
	private boolean loading;
	// total count of list view
	private int totalItemCount;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing = false;
	private boolean footerAdded = false;
	private TabStateCallback listener;

	public XListView(Context context)
	{
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init(context);
	}

	// 初始化界面
	private void init(final Context context)
	{
		// get scroller using DecelerateInterpolator
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Must use super because the override below only stores listeners; this view receives
		// ListView's scroll events and relays them.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		
		View view =  new View(context);
		view.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.white_high));
		this.addHeaderView(view);
		// A spacer view sits above the pull header, so the getFirstVisiblePosition() == 0 checks
		// in onTouchEvent refer to that spacer row.
		this.addHeaderView(header);

		
		// init footer view
		footer = new XListViewFooter(context);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	public void setAdapter(ListAdapter adapter)
	{
		// make sure addFooterView once
		if (!footerAdded)
		{
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled)
		{
			// Only the content is hidden; the header still grows on pull, but no state change or
			// refresh follows.
			headerContent.setVisibility(View.INVISIBLE);
		}
		else
		{
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnabled = enable;
		if (!pullLoadEnabled)
		{
			footer.hide();
			footer.setOnClickListener(null);
		}
		else
		{
			// Clears loading so a new load can start once enabled again.
			loading = false;
			footer.show();
			footer.setState(0);
		}
	}

	/**
	 * stop refresh, reset header view.
	 *  停止刷新
	 */
	public void stopRefresh()
	{
		if (refreshing)
		{
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * stop load more, reset footer view.
	 * 暂停上拉
	 */
	public void stopLoadMore()
	{
		if (loading)
		{
			loading = false;
			footer.setState(0);
		}
	}

	/**
	 * 设置view的高度
	 * @param delta
	 */
	private void updateHeaderHeight(float delta)
	{
		// set visiable height
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		// States change only while enabled and not already refreshing.
		if (pullRefreshEnabled && !refreshing)
		{ 
			// done head
			if (header.getVisiableHeight() > triggerHeight)
			{
				
				header.setState(1);
			}
			else
			{
				
				header.setState(0);
			}
		}
		
		//当在屏幕顶端下拉就默认为选择了第一项
		setSelection(0);
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeader()
	{
		int height = header.getVisiableHeight();
		
		// Nothing is visible, so nothing needs to animate.
		if (height == 0)
		{
			return;
		}
		
		if (refreshing && height <= triggerHeight)
		{
			// While refreshing, a header at or below trigger height stays where it is.
			return;
		}
		
		int finalHeight = 0; // default: scroll back to dismiss header.
		if (refreshing && height > triggerHeight)
		{
			finalHeight = triggerHeight;
		}
		scrollMode = 0;
		// Example: refreshing, height 150 and trigger 100 animate from 150 by -50 over 400 ms;
		// when not refreshing the header goes to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterMargin(float delta)
	{
		
		// Example: margin 30 plus a delta of 25 gives 55, which is at least 50, so the footer
		// moves to state 1.
		int height = footer.getBottomMargin() + (int) delta;
		int marginOffset = 50;

		if (pullLoadEnabled && !loading)
		{
			
			if (height >= marginOffset)
			{
				
				footer.setState(1);
			}
			else
			{
				
				footer.setState(0);
			}
		}
		footer.setBottomMargin(height);
	}

	private void resetFooter()
	{
		int bottomMargin = footer.getBottomMargin();
		
		if (bottomMargin > 0)
		{
			// scrollMode 1 makes computeScroll move the footer margin instead of the header.
			scrollMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore()
	{
		// While loading is true, updateFooterMargin leaves the footer state alone until
		// stopLoadMore.
		loading = true;

		footer.setState(2);

		if (listener != null){
			listener.showSecondState();
		}
	}
	
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{ 
			// the first is header height
			if (scrollMode == 0)
			{
				// Each frame applies the scroller's current value and posts another frame until
				// the scroll finishes.
				header.setVisiableHeight(scroller.getCurrY());
			}
			else
			{
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollPosition();
		}
		
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Kept for onTouchEvent, which compares it with the last visible position to detect the
		// list end.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// -1 means there is no reference point; the first event after a reset measures from
		// itself, so its delta is 0.
		if (lastY == -1)
		{
			lastY = ev.getRawY();
		}

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				lastY = ev.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Positive when the finger moves down.
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();

				// Header handling takes priority, so on a short list showing both ends a downward
				// pull grows the header.
				if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0))
				{ 
					// the first item is showing, header has shown or pull down.
					updateHeaderHeight(deltaY / OFFSET_RADIO);
					notifyScrollPosition();
				}
				else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0))
				{
					// last item, already pulled up or want to down.  
					updateFooterMargin(-deltaY/OFFSET_RADIO);
				}
				break;
			}
			default:
			{
				
				// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture.
				lastY = -1; 
				 // reset
				if (getFirstVisiblePosition() == 0)
				{ 
					// invoke refresh
					if (pullRefreshEnabled && header.getVisiableHeight() > triggerHeight)
					{
						refreshing = true;
						header.setState(2);
						if (listener != null){
							listener.showFirstState();
						}
					}
					resetHeader();
				}

				if (getLastVisiblePosition() == totalItemCount - 1)
				{
					// invoke load more.
					if (pullLoadEnabled && footer.getBottomMargin() >= 50)
					{
						startLoadMore();
					}
					resetFooter();
				}
				
				break;
			}
		}

		// Always forwarded so normal list scrolling still happens.
		return super.onTouchEvent(ev);
	}

	private void notifyScrollPosition()
	{
		// Only a listener of type XListViewScrollListener gets onFooterReady.
		if (scrollListener instanceof XListViewScrollListener)
		{
			((XListViewScrollListener) scrollListener).onFooterReady(this);
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l)
	{
		// Only stored, never registered with super; events reach it through the relay in onScroll
		// and onScrollStateChanged.
		scrollListener = l;
	}

	public void setXListViewListener(TabStateCallback l)
	{
		listener = l;
	}
		

}
