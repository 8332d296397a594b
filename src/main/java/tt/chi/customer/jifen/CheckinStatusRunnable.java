/*
 * Wraps JifenFragment.loadCheckinStatus so that onCreateView can start the status request on a new
 * thread.
 */
package tt.chi.customer.jifen;

class CheckinStatusRunnable implements Runnable{
	final JifenFragment fragment;
	
	CheckinStatusRunnable(JifenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run(){
		fragment.loadCheckinStatus();
	}
}
