/*
 * Draws the adapter's item texts in rows around the view's middle, with the current item black and
 * the rest grey. Vertical drags call setCurrentItem, which clamps the index and notifies the
 * listeners in the order they were added. The row height follows the text size and also fixes the
 * measured height.
 */
package tt.chi.customer.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tt.chi.customer.wheelview.adapters.ArrayWheelAdapter;

/**
 * A vertical picker: the current item in the middle, visibleItems rows in all; dragging up or
 * down moves the current item by one row per row height.
 */
public class WheelView extends View
{
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void addChangingListener(WheelChangeListener listener)
	{
		listeners.add(listener);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter)
	{
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int index)
	{
		if (adapter == null || adapter.getItemsCount() == 0)
		{
			return;
		}
		// Out-of-range requests are clamped, so 10 with 7 items gives 6; an unchanged index
		// notifies nobody.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem)
		{
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (WheelChangeListener listener : listeners)
		{
			listener.onChanged(this, old, index);
		}
	}

	private int rowHeight()
	{
		// The text size is 16 sp, so at a scaled density of 2 rows are 64 px and five visible rows
		// ask for 320 px.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(rowHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (adapter == null)
		{
			return;
		}
		int row = rowHeight();
		int middle = getHeight() / 2;
		for (int i = 0; i < adapter.getItemsCount(); i++)
		{
			// Row i sits (i − currentItem) rows from the middle, and textSize/3 lowers the
			// baseline toward the row's centre; for example middle 160, current 3 and item 5 give
			// y = 160 + 128 + 10.7.
			float y = middle + (i - currentItem) * row + paint.getTextSize() / 3;
			if (y < 0 || y > getHeight() + row)
			{
				continue;
			}
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates, so a full row of drag is needed in either direction; a 70 px
			// upward drag with 64 px rows moves one item and keeps 6 px toward the next move.
			int rows = (int) ((lastY - event.getY()) / rowHeight());
			if (rows != 0)
			{
				lastY -= rows * rowHeight();
				setCurrentItem(currentItem + rows);
			}
			break;
		}
		return true;
	}
}
