/*
 * Keeps the eatery title bar in step with the scroll view. Each move event updates the bar
 * directly. A finger lift starts the polling in DishEateryScrollCheckHandler, so scrolling that
 * continues after the lift is followed until it stops. Returning false leaves the touch to the
 * view's own scrolling.
 */
package customer.mainaction;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class DishEateryScrollTouchListener implements View.OnTouchListener {
    final DishEateryActivity activity;
    int lastScrollY;
    int scrollMessageWhat;
    Handler handler;

    DishEateryScrollTouchListener(DishEateryActivity activity) {
        this.activity = activity;
        lastScrollY = 0;
        // This is the message code the check handler matches before polling; messages with any
        // other code are ignored.
        scrollMessageWhat = -9983761;
        handler = new DishEateryScrollCheckHandler(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("main_scrol", "" + activity.scrollView.getScrollY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Keep polling until the scroll position settles
                handler.sendMessageDelayed(handler.obtainMessage(scrollMessageWhat, v), 5);
                break;
            case MotionEvent.ACTION_MOVE:
                activity.updateTitleBar();
                break;
        }
        return false;
    }
}
