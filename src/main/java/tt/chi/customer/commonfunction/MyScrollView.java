/*
 * Turns a HorizontalScrollView into a pager: the children of its first child ViewGroup are pages,
 * and each measure pass records their left edges so scrolls can snap to them. On finger up or
 * cancel, a horizontal drag longer than a quarter of the view width moves one page; a shorter drag
 * snaps back. While intercepting touches, mostly vertical drags are reported but passed on to the
 * children. Every report goes to the Handler given to setHandler as a message with what 1, arg1
 * the direction code (0 top, 1 bottom, 2 left, 3 right), arg2 the current page and obj the
 * direction word.
 */
package tt.chi.customer.commonfunction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.Arrays;

public class MyScrollView extends HorizontalScrollView {

    //滑动条数
    private int subChildCount = 0;
    private ViewGroup firstChild = null;
    private Float xDistance;
    private Float yDistance;
    /**
     * Set only by ACTION_DOWN in onInterceptTouchEvent; the move and up handling read it and
     * assume a down event came first.
     */
    private Float downX = null;
    private Float downX1 = null;
    private Float downY = null;
    //当前页
    private int currentPage = 0;
    private int mActivePointerId = -1;
    /**
     * Left offset of each page, indexed by page number, with room for 128 pages.
     */
    private int point_arr[] = new int[128];
    /**
     * Set through setHandler; the touch handling posts to it without checking, so it has to be set
     * before the view gets drags.
     */
    Handler parhandler;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setHandler(Handler handler) {
        parhandler = handler;
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Page offsets are taken again on every measure pass, so added or resized pages are picked
        // up without an explicit call.
        receiveChildInfo();
    }

    public void receiveChildInfo() {
        firstChild = (ViewGroup) getChildAt(0);

        if (firstChild != null) {
            subChildCount = firstChild.getChildCount();

            for (int i = 0; i < subChildCount; i++) {
                // Pages with zero width have not been laid out yet and keep their old offset;
                // filling the range i to i+1 writes just element i.
                if (firstChild.getChildAt(i).getWidth() > 0) {
                    Arrays.fill(point_arr, i, i + 1, firstChild.getChildAt(i).getLeft());
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // getWidth()/4 uses integer division: at a width of 1080 the threshold is 270 px,
                // so a 300 px drag changes page and a 200 px drag snaps back.
                if (Math.abs(ev.getX() - downX) > getWidth() / 4) {
                    // A positive delta means the finger moved right, which goes back one page; the
                    // "right" message is posted even at page 0, where the view only snaps back.
                    if (ev.getX() - downX > 0) {

                        if (currentPage == 0) {
                            smoothScrollToCurrent(currentPage, false);

                        } else {
                            smoothScrollToPrePage();
                        }
                        //right
                        Message m = parhandler.obtainMessage(1, 3, currentPage, "right");
                        parhandler.sendMessage(m);
                        Log.i("loc", "right");

                    } else {

                        // On the last page a leftward swipe just snaps back, but the "left"
                        // message is still sent.
                        if (currentPage == subChildCount - 1) {
                            smoothScrollToCurrent(currentPage, false);

                        } else {
                            smoothScrollToNextPage();

                        }
                        //left;
                        Log.i("loc", "left");
                        Message m = parhandler.obtainMessage(1, 2, currentPage, "left");
                        parhandler.sendMessage(m);
                    }
                } else {
                    smoothScrollToCurrent(currentPage, false);

                }
                // Returning true consumes the up or cancel event, so the parent class does not
                // start its own fling that would stop between pages.
                result = true;
                break;
            default:
                result = super.onTouchEvent(ev);
                break;

        }
        return result;
    }

    /**
     * With flag true, a page change also posts a message: code 2 when moving to page 0, code 3
     * otherwise. With flag false, only the page number changes. Page 0 scrolls to x = 0 and any
     * other page to its recorded offset.
     */
    public void smoothScrollToCurrent(int current, boolean flag) {
        if (flag) {
            if (current != currentPage) {
                currentPage = current;
                if (currentPage == 0) {
                    Message m = parhandler.obtainMessage(1, 2, currentPage, "left");
                    parhandler.sendMessage(m);
                } else {
                    Message m = parhandler.obtainMessage(1, 3, currentPage, "right");
                    parhandler.sendMessage(m);
                }
            }
        } else {
            if (current != currentPage) {
                currentPage = current;
            }
        }

        if (current == 0) {
            smoothScrollTo(0, 0);
        } else {
            smoothScrollTo(point_arr[currentPage], 0);
        }
    }

    /**
     * Does nothing on the last page, so currentPage stays within 0 to subChildCount - 1.
     */
    private void smoothScrollToNextPage() {
        if (currentPage < subChildCount - 1) {
            currentPage++;
            smoothScrollTo(point_arr[currentPage], 0);
        }
    }

    private void smoothScrollToPrePage() {
        if (currentPage > 0) {
            currentPage--;
            smoothScrollTo(point_arr[currentPage], 0);
        }
    }


    public void nextPage() {
        smoothScrollToNextPage();
    }

    public void prePage() {
        smoothScrollToPrePage();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // The pointer id is kept so that move events are read from the same finger even
                // when others touch the screen.
                mActivePointerId = ev.getPointerId(0);
                xDistance = yDistance = 0f;

                downX = ev.getX();
                downY = ev.getY();
                Log.i("MyScrollView", "ACTION_DOWN" + downX.toString() + " " + downY.toString());
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (mActivePointerId != -1) {

                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex == -1) {
                        Log.e("MyScrollView",
                                "Invalid pointerId=" + mActivePointerId + " in onInterceptTouchEvent");
                        break;
                    }

                    final Float curX = ev.getX(pointerIndex);
                    final Float curY = ev.getY(pointerIndex);
                    Log.i("MyScrollView", "ACTION_MOVE" + curX.toString() + " " + curY.toString() + " point " + pointerIndex);

                    xDistance = Math.abs(curX - downX);
                    yDistance = Math.abs(curY - downY);
                    Log.i("MyScrollView", "xDistance  " + xDistance.toString() + " " + yDistance.toString());
                    // When the drag is mostly vertical and longer than 10 px, a bottom or top
                    // message is posted. This happens on each such move event, so one drag can
                    // post many messages.
                    if (xDistance < yDistance) {
                        if (curY - downY > 10) {
                            Log.i("loc", "bottom");
                            Message m = parhandler.obtainMessage(1, 1, currentPage, "bottom");
                            parhandler.sendMessage(m);
                        }
                        if (downY - curY > 10) {
                            //top
                            Log.i("loc", "top");
                            Message m = parhandler.obtainMessage(1, 0, currentPage, "top");
                            parhandler.sendMessage(m);
                        }
                        // vertical movement is left to the children
                        return false;
                    }
                }
                break;
            }
            default:
                break;
        }

        // Horizontal moves and every other action fall back to the parent class, which decides
        // when to take over the gesture.
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    /**
     * Only sets the page number and does not scroll. With 3 pages, gotoPage(2) returns true, while
     * gotoPage(0) and gotoPage(3) return false because the check starts at 1.
     */
    public boolean gotoPage(int page) {
        boolean result = false;
        if (page > 0 && page < subChildCount) {
            currentPage = page;
            result = true;
        }
        return result;
    }
}
