/*
 * Holder that pairs a bitmap with the image view and image type it belongs to, tied to the eatery
 * list fragment.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageTaskInfo {
    final EateryListFragment canguanFragment;
    Bitmap bitmap;
    ImageView imageView;
    int imageType;

    ImageTaskInfo(EateryListFragment fragment) {
        canguanFragment = fragment;
    }
}
