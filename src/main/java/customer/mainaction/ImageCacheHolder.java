/*
 * Pairs a bitmap with an index and the ImageView it belongs to, tied to one fragment.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageCacheHolder {
    final MainDishFragment fragment;
    Bitmap bitmap;

    ImageCacheHolder(MainDishFragment fragmentParam) {
        fragment = fragmentParam;
    }

    int index;
    ImageView imageView;
}
