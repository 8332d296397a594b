/*
 * Watches touches on a view of the dish detail screen. Every move refreshes the title bar. Lifting
 * the finger posts a short delayed message, carrying the touched view, to ScrollSettleHandler.
 */
package customer.mainaction;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class DishMainTouchListener implements View.OnTouchListener {
    final DishMainDetailActivity activity;
    int touchCount;

    @SuppressWarnings("HandlerLeak")
    Handler handler;
    /**
     * The what value attached to every message this listener posts.
     */
    int messageWhat = -9983761;

    DishMainTouchListener(DishMainDetailActivity activity) {
        this.activity = activity;
        touchCount = 0;
        handler = new ScrollSettleHandler(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 刷新画面
                activity.updateTitleBar();
                break;

            case MotionEvent.ACTION_UP:
                // 发送消息（延时）
                handler.sendMessageDelayed(handler.obtainMessage(messageWhat, v), 5);
                break;

        }

        // Returning false leaves the event to the view, so its own handling and click listeners
        // still run.
        return false;// 不消费事件，保留点击监听
    }
}
