/*
 * Repeatedly checks the scroll position until it stops changing, then updates the title bar once.
 * Each check that still sees movement stores the new position and posts another check one
 * millisecond later.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollSettleHandler extends Handler {
    final DishMainTouchListener watcher;

    ScrollSettleHandler(DishMainTouchListener watcher) {
        this.watcher = watcher;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        View scroller = (View) msg.obj;
        // Messages with any other what value are ignored.
        if (msg.what == watcher.messageWhat) {
            // touchCount holds the scrollY seen at the previous check. An equal value means the
            // view did not move between checks.
            if (watcher.touchCount == scroller.getScrollY()) {
                // 滚动已停止，刷新标题栏
                watcher.activity.updateTitleBar();
            } else {
                watcher.handler.sendMessageDelayed(watcher.handler.obtainMessage(watcher.messageWhat, scroller), 1);
                watcher.touchCount = scroller.getScrollY();
            }
        }
    }
}
