/*
 * Click handler that hands any tap on its view to the About screen's openWeixin method.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class AboutItemClickListener implements View.OnClickListener{
	private final AboutActivity activity;
	
	AboutItemClickListener(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openWeixin();
		
	}
}
