/*
 * Holds one image display request: URL, big-image flag, target view and callback.
 */
package tt.chi.customer.connectService;

import android.widget.ImageView;

public class DisImage {

	public boolean BigPic ;
	public String imageUrl ;
	public ImageView imageView ;
	public EatClassBackMsg eatClassBackMsg;

	public DisImage(){
	};
}
