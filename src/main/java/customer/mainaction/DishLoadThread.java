/*
 * When started, runs mainList.cleanImageCache on this new thread instead of the caller's.
 */
package customer.mainaction;

class DishLoadThread extends Thread {
	final DishMainList mainList;
	DishLoadThread(DishMainList mainList) {
		this.mainList = mainList;
	}
	
	public void run() {
		mainList.cleanImageCache();
	}
}
