/*
 * Only the height spec is replaced: AT_MOST with Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec can carry, because its top two bits hold the mode. ListView then measures its rows
 * and reports their total height.
 */
package tt.chi.customer.commonfunction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside a ScrollView: it measures itself tall enough for all its rows, so the
 * outer view does the scrolling.
 */
public class Scroll_inListView extends ListView {

	public Scroll_inListView(Context context) {
		super(context);
	}

	public Scroll_inListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
