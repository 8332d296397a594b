/*
 * Finishes the owning DishPhotoActivity when its attached view is clicked, which closes the photo
 * screen.
 */
package customer.mainaction;

import android.view.View;

//关闭事件
class PhotoCloseClickListener implements View.OnClickListener
{
	final DishPhotoActivity activity;
	
	PhotoCloseClickListener(final DishPhotoActivity context){
		this.activity = context;
	}
	
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
