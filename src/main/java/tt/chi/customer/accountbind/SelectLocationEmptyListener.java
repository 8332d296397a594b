/*
 * Another no-op click handler for the location screen; a view that has it swallows taps.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class SelectLocationEmptyListener implements View.OnClickListener{
	private final SelectLocationActivity activity;
	
	SelectLocationEmptyListener(SelectLocationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		//拦截和停止触发上层控件
	}
}
