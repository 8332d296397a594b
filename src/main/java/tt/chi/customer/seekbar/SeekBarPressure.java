/*
 * Draws a grey track, a red span and two circles at the low and high stops. xOf and stopAt convert
 * between stops and pixels, both using a thumb radius of a quarter of the view height. Touches and
 * setProgressHighInt update low and high and go through changed, which redraws and notifies the
 * single listener.
 */
package tt.chi.customer.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with two thumbs on the integer stops 1..19 (one per DefineConstants.DistanceShow
 * entry, stop = index + 1). A touch moves the nearer thumb to the nearest stop; every change, and
 * setProgressHighInt, reports both stops to the listener.
 */
public class SeekBarPressure extends View {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarPressure seekBar, double minValue, double maxValue, int width, int height,
				double downX, double moveX);
	}

	private static final int STOPS = 19;

	private OnSeekBarChangeListener listener;
	private int width;
	private int low = 1, high = STOPS;
	private double downX, moveX;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SeekBarPressure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	/** Width of the bar in pixels. */
	public void setWidth(int width) {
		this.width = width;
		requestLayout();
	}

	/** Puts the high thumb on DistanceShow index {@code index}, that is on stop index + 1. */
	public void setProgressHighInt(int index) {
		// The result is clamped to low..19: index 30 gives 19, and index −5 gives low.
		high = Math.max(low, Math.min(STOPS, index + 1));
		changed();
	}

	private float radius() {
		return getHeight() / 4f;
	}

	private float xOf(int stop) {
		float r = radius();
		// Stop 1 sits one radius in from the left and stop 19 one radius in from the right; for
		// example width 400 and height 40 give r 10 and put stop 10 at 200.
		return r + (getWidth() - 2 * r) * (stop - 1) / (STOPS - 1);
	}

	private int stopAt(float x) {
		float r = radius();
		// The inverse of xOf, rounded and clamped: x 200 on that bar gives 9 + 1 = 10, and touches
		// past either end map to 1 or 19.
		int stop = Math.round((x - r) / (getWidth() - 2 * r) * (STOPS - 1)) + 1;
		return Math.max(1, Math.min(STOPS, stop));
	}

	private void changed() {
		invalidate();
		if (listener != null)
			listener.onProgressChanged(this, low, high, getWidth(), getHeight(), downX, moveX);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width set through setWidth overrides the parent's spec.
		int w = width > 0 ? width : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(w, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		moveX = event.getX();
		int stop = stopAt(event.getX());
		// A tie goes to the high thumb unless the touch is left of low. With low 5 and high 9, a
		// touch at 7 moves high to 7 and a touch at 3 moves low. The min and max keep the thumbs
		// from crossing.
		if (Math.abs(stop - low) < Math.abs(stop - high) || (stop < low))
			low = Math.min(stop, high);
		else
			high = Math.max(stop, low);
		changed();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(radius() / 2);
		paint.setColor(0xFFDDDDDD);
		canvas.drawLine(xOf(1), y, xOf(STOPS), y, paint);
		paint.setColor(0xFFFF5252);
		canvas.drawLine(xOf(low), y, xOf(high), y, paint);
		canvas.drawCircle(xOf(low), y, radius(), paint);
		canvas.drawCircle(xOf(high), y, radius(), paint);
	}
}
