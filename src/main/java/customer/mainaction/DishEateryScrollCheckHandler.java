/*
 * Polls a scrolling view after the finger lifts until its position stops changing, then updates
 * the activity's title bar. Each poll compares scrollY with lastScrollY. While they differ, it
 * stores the new value and reposts itself after 1 ms.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DishEateryScrollCheckHandler extends Handler {
    private final DishEateryScrollTouchListener touchListener;

    DishEateryScrollCheckHandler(DishEateryScrollTouchListener touchListener) {
        super();
        this.touchListener = touchListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        View scroller = (View) msg.obj;
        if (msg.what == touchListener.scrollMessageWhat) {
            if (touchListener.lastScrollY == scroller.getScrollY()) {
                touchListener.activity.updateTitleBar();
            } else {
                touchListener.handler.sendMessageDelayed(touchListener.handler.obtainMessage(touchListener.scrollMessageWhat, scroller), 1);
                touchListener.lastScrollY = scroller.getScrollY();
            }
        }
    }
}
