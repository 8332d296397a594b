/*
 * A FrameLayout whose only addition is a DragListener field set through setDragListener;
 * measuring, layout and touch handling are FrameLayout's own.
 */
package tt.chi.customer.threelib.reddotface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Host of the main screen (DishMainList's main_showpager). It keeps the drag listener it is given;
 * nothing in the app opens a drawer, so the content is laid out as in a FrameLayout.
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private DragListener dragListener;

	public DragLayout(Context context) {
		super(context);
	}

	/**
	 * This is the constructor that layout inflation uses when the view is declared in XML.
	 */
	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}
}
