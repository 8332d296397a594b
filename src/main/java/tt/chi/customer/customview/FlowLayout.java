/*
 * Lays out child views left to right and wraps them onto a new row when the next child, counting
 * its left and right margins, would pass the available width. onMeasure walks the children to add
 * up row widths and heights for the reported size. onLayout repeats the row split, rebuilds the
 * rows, rowHeights and itemViews lists, and positions each child. onLayout also registers the
 * layout as every child's click listener and treats every child as a TextView. After layout,
 * setStringDataList plus setSelectedIndex replace the item texts, and a click selects one item and
 * reports its text to the listener.
 */
package tt.chi.customer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup implements View.OnClickListener {
	
	/**
	 * One entry per selectable index, each an ArrayList of strings with at least as many entries
	 * as there are item views.
	 */
	private List stringDataList = null;
	private LayoutInflater inflater = null;
	private int selectedIndex = 0;
	/**
	 * Called on every item click; there is no null check, so it must be set before any child can
	 * be clicked.
	 */
	private OnFlowItemSelectedListener itemSelectedListener = null;

	/**
	 * Rebuilt on each onLayout: one List of child views per row, in child order.
	 */
	private List rows = new ArrayList();
	/**
	 * Every child cast to TextView in child order, refilled by onLayout; empty until the first
	 * layout pass.
	 */
	private List itemViews = new ArrayList();

	/**
	 * Parallel to rows: entry i is the height used to advance from row i to row i+1.
	 */
	private List rowHeights = new ArrayList();

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * n is 1-based, so n = 2 reads stringDataList.get(1); a null list or fewer than n entries
	 * leaves the texts unchanged. All selection marks are cleared as the texts change.
	 */
	private void setContent(int n) {
		if (this.stringDataList == null || this.stringDataList.size() < n)
			return;
		
		ArrayList list = (ArrayList)stringDataList.get(n-1);
		for (int index = 0; index < itemViews.size(); index++) {
			TextView view = (TextView)itemViews.get(index);			
			view.setText((CharSequence)list.get(index));
			view.setSelected(false);
		}		

	}
	
	/**
	 * Changed texts can change child widths, so a new layout pass is requested and the view is
	 * then redrawn.
	 */
	public void setSelectedIndex(int n) {
		
		selectedIndex = n;
		setContent(n);
		requestLayout();
		invalidate();
	}
	
	/**
	 * 选项卡点击事件监听器
	 * @param listener
	 */
	public void setOnFlowItemSelectedListener(OnFlowItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet)
	 */
	@Override
	/**
	    * 设置子控件布局属性
	    */
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children inflated from XML get margin-aware params, which the MarginLayoutParams casts
		// in onMeasure and onLayout depend on.
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	/**
	 * 子控件点击事件
	 */
	public void onClick(View v) {
		
		// Clearing every item first leaves only the clicked one selected.
		for (int i=0;i<itemViews.size();i++) {

			((TextView)itemViews.get(i)).setSelected(false);
		}
		
		String btnDesc = ((TextView)v).getText().toString();		
		v.setSelected(true);
		// The index argument is always 0 here; only the text identifies the item.
		itemSelectedListener.onFlowItemSelected(btnDesc, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	
		// Uses the width already assigned to this view, so onMeasure must have run; the three
		// lists are cleared so repeated layouts do not accumulate entries.
		int width = getWidth();

		int lineSpace = 0;

		rows.clear();
		rowHeights.clear();
		itemViews.clear();

		List linesViews = new ArrayList();

		int cWidth = 0;
		int cHeight = 0;

		// 行高取目前为止所有子控件的最大高度
		int h = 0;

		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {

			View child = getChildAt(i);
			MarginLayoutParams clp = (MarginLayoutParams) child
					.getLayoutParams();

			cWidth = child.getMeasuredWidth();
			cHeight = child.getMeasuredHeight();

			// Example: width 300 and 120 px already used; a 150 px child with 10 px margins each
			// side needs 290 in total, so it starts a new row.
			if (clp.leftMargin + cWidth + clp.rightMargin + lineSpace > width) {

				rowHeights.add(h);
				rows.add(linesViews);
				lineSpace = 0;
				linesViews = new ArrayList();
			}

			lineSpace += cWidth + clp.leftMargin + clp.rightMargin;
			h = Math.max(h, clp.topMargin + cHeight + clp.bottomMargin);

			linesViews.add(child);
			
			// Each child's tag becomes its child index, and the click listener is attached again
			// on every layout pass.
			child.setTag(i);
			child.setOnClickListener(this);
			itemViews.add((TextView)child);
		}

		// The row still being filled is only closed here, after the loop.
		rowHeights.add(h);
		rows.add(linesViews);

		int left = 0;
		int top = 0;

		int curLineCount = rows.size();

		for (int i = 0; i < curLineCount; i++) {

			linesViews = (List) rows.get(i);
			h = (Integer) rowHeights.get(i);

			left = 0;
			for (int j = 0; j < linesViews.size(); j++) {
				View child = (View) linesViews.get(j);
				// GONE children still count toward the row split above; they are only skipped when
				// positioning.
				if (child.getVisibility() == View.GONE) {
					continue;
				}

				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();

				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);
				left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;

			}
			top += h;
		}

	}

	/**
	 * 计算控件宽高
	 */

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The super call sets a provisional size that setMeasuredDimension below replaces.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;

		int lineWidth = 0;
		int lineHeight = 0;

		int cCount = getChildCount();

		for (int i = 0; i < cCount; i++) {

			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();

			int childWidth = child.getMeasuredWidth() + lp.leftMargin
					+ lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin
					+ lp.bottomMargin;

			// Example: sizeWidth 300, line width 200, next child 150 wide, so 350 > 300 and the
			// child opens a new line and the previous line's height is added.
			if (lineWidth + childWidth > sizeWidth) {

				width = Math.max(lineWidth, childWidth);
				lineWidth = childWidth;

				height += lineHeight;
				lineHeight = childHeight;
			} else {

				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}

			// The last child closes the final line; with no children the loop never runs and the
			// computed size stays 0 by 0.
			if (i == cCount - 1) {

				width = Math.max(width, lineWidth);
				height += lineHeight;
			}
		}

		// An EXACTLY spec wins outright; other modes use the width and height computed from the
		// children.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
				: width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight
				: height);
	}
	
	public void setStringDataList(List dataList) {
		this.stringDataList = dataList;
	}

}
