/*
 * Each layout pass moves the strip from layoutX to currentX: it drops children that scrolled off,
 * fills new ones from the adapter at either end, and places them in a row starting at
 * displayOffset. Touches reach both the children and a GestureDetector built on
 * HorizontalListGestureListener, while onDown and onFling stop or start the Scroller. While the
 * Scroller runs it feeds currentX and each pass posts another. Removed children are pooled in
 * removedViews and given back to the adapter as convertView.
 */
package tt.chi.customer.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * The dish-type strip: a list laid out left to right, scrolled by drag and fling. Only the visible
 * items are children; child i is adapter position leftViewIndex + 1 + i. currentX is the scroll
 * offset (drags change it) that the next layout places the items at; layoutX is the last one laid
 * out.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	boolean dataChanged = false;
	int currentX;
	/**
	 * Adapter position just left of the first child, -1 while position 0 is visible;
	 * rightViewIndex is the position just right of the last child.
	 */
	int leftViewIndex = -1;
	private int rightViewIndex = 0;
	private int layoutX;
	/**
	 * Stays Integer.MAX_VALUE until the last adapter item has been laid out, so the right-hand
	 * clamp does nothing before then.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child in view coordinates.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gesture;
	private LinkedList<View> removedViews = new LinkedList<View>();
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		layoutX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gesture = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new HorizontalListDataObserver(this));
		// Unlike a data change, a new adapter starts again at offset 0 with no children.
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getFirstVisiblePosition() {
		return leftViewIndex + 1;
	}

	@Override
	public int getLastVisiblePosition() {
		return rightViewIndex - 1;
	}

	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	/** Scrolls smoothly so that the strip starts at x. */
	public synchronized void scrollToX(int x) {
		// Only starts the Scroller; onLayout reads it, so the move happens over the following
		// passes.
		scroller.startScroll(currentX, 0, x - currentX, 0);
		requestLayout();
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// New data keeps the offset but rebuilds every child.
		if (dataChanged) {
			// The offset survives a data change: currentX is saved across initView, which zeroes
			// it, and children are rebuilt from position 0 shifted left by currentX.
			int oldX = currentX;
			initView();
			removeAllViewsInLayout();
			currentX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			currentX = scroller.getCurrX();
		}
		// Clamps to 0..maxX; reaching either end also stops a fling there.
		if (currentX <= 0) {
			currentX = 0;
			scroller.forceFinished(true);
		}
		if (currentX >= maxX) {
			currentX = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far the children move in this pass; for example layoutX 0 and currentX 30 give
		// dx −30, shifting everything 30 px left.
		int dx = layoutX - currentX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		layoutX = currentX;
		if (!scroller.isFinished()) {
			// While the scroller is still running, a HorizontalListLayoutRunnable is posted so
			// that a later frame continues the motion.
			post(new HorizontalListLayoutRunnable(this));
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST lets each child take up to the strip's own size.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		// Right side first, then left.
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			// The last item fixes how far the strip can scroll.
			if (rightViewIndex == adapter.getCount() - 1) {
				// For example five 100 px items placed from layoutX 0 in a 320 px strip give maxX
				// 500 − 320 = 180; content narrower than the strip gives 0.
				maxX = Math.max(0, layoutX + edge - getWidth());
			}
			rightViewIndex++;
		}
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// The left fill prepends at child index 0 and moves displayOffset left by each width, so
		// the old first child keeps its place.
		while (edge + dx > 0 && leftViewIndex >= 0) {
			child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Children lying wholly left of the view after the shift are pooled, and displayOffset
		// advances so the next child starts where the removed one did.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Applies this pass's shift once, then lays the children edge to edge from there.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event, including those a child consumed.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	/** Stops a running fling, so a touch holds the strip still. */
	boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// A leftward fling has negative velocityX, so negating it scrolls toward larger
			// currentX, bounded by 0..maxX.
			scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
