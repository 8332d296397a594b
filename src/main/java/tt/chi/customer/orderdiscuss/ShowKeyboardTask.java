/*
 * Runs on a Timer thread and asks the input method service to show the soft keyboard for
 * OrderCommitActivity's contentEdit, using the Context of contentEdit.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final OrderCommitActivity activity;

    ShowKeyboardTask(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.contentEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(activity.contentEdit, 0);//第一个参数是提供你的焦点的view第二个一般是0
    }
}
