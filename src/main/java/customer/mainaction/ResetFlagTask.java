/*
 * When the timer runs this task, it sets mainList.exitPending back to false.
 */
package customer.mainaction;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
	final DishMainList mainList;
	ResetFlagTask(DishMainList mainList) {
		this.mainList = mainList;
	}
	
	@Override
    public void run() {
        mainList.exitPending = false;
    }
}
