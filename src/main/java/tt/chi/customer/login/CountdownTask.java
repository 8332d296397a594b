/*
 * Runs once per Timer tick, off the main thread, and posts message what 4 to PhoneRegister's
 * handler instead of touching views. Each tick lowers the shared countdown, and at zero it also
 * cancels and clears the shared timer and sets arg1 to 1.
 */
package tt.chi.customer.login;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final SendCodeHandler handler;

    CountdownTask(SendCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = handler.register.handler.obtainMessage();
        // Read and written from the timer thread, while PhoneResetHandler may cancel the same
        // timer from its reply.
        handler.register.countdown--;
        if (handler.register.countdown == 0) {
            handler.register.countdownTimer.cancel();
            handler.register.countdownTimer = null;
            message.arg1 = 1;
        } else {
            message.arg2 = 2;
        }

        message.what = 4;
        handler.register.handler.sendMessage(message);
    }
}
