/*
 * Bound to the looper of the thread that creates it, the fragment's onCreateView, and applies
 * results for MainDishFragment. Case 1 puts a downloaded bitmap into an ImageView's image and case
 * 2 into its background. Case 100 substitutes a fixed fallback location when no fix arrived.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.EatClassBackMsg;

class MainHandler extends Handler {
    final MainDishFragment fragment;

    MainHandler(MainDishFragment outer) {
        fragment = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                EatClassBackMsg.DownBMPBackToApp d = (EatClassBackMsg.DownBMPBackToApp) msg.obj;

                Bitmap bitmap = CommonFun.convertPathToBitmap(fragment.getActivity(),
                        d.imagePath, d.imagetype);
                d.imageView.setImageBitmap(bitmap);

                break;
            case 2:
                EatClassBackMsg.DownBMPBackToApp d2 = (EatClassBackMsg.DownBMPBackToApp) msg.obj;

                int sdk = android.os.Build.VERSION.SDK_INT; // Check version.
                Bitmap bitmap2 = CommonFun.convertPathToBitmap(
                        fragment.getActivity(), d2.imagePath, d2.imagetype);
                if (sdk >= 16) {
                    d2.imageView.setBackground(new BitmapDrawable(bitmap2));
                } else {
                    d2.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap2));
                }
                // The view's tag must be the ImageCacheHolder that DishListAdapter set; it records
                // which bitmap the view now shows, so the bitmap it replaces can be freed.
                ImageCacheHolder holder = (ImageCacheHolder) d2.imageView
                        .getTag();
                Bitmap oldBitmap = holder.bitmap;
                holder.bitmap = bitmap2;
                d2.imageView.setTag(holder);
                // The previous bitmap is recycled unless it is the shared default dish image or
                // already recycled, so a second download into a reused row frees the first row's
                // bitmap.
                if (oldBitmap != null) {
                    if ((((CustomApplication) fragment.getActivity()
                            .getApplication()).getDish_default_image() != oldBitmap)
                            && (!oldBitmap.isRecycled())) {
                        oldBitmap.recycle();
                    }
                }

                break;
            case 100:
                // Fixed fallback coordinates and city; a location-failure toast comes before the
                // load, and a missing city row gives the database error toast instead.
                fragment.longitude = 118.78333;
                fragment.latitude = 32.05;

                fragment.regionCode = fragment.findRegionCode("南京市");
                if (fragment.regionCode != -1) {
                    CommonFun.myToast(fragment.getActivity(),
                            fragment.getString(R.string.location_failure),
                            Toast.LENGTH_LONG);
                    fragment.loadComments();
                } else {
                    CommonFun.myToast(fragment.getActivity(),
                            fragment.getString(R.string.datebase_error),
                            Toast.LENGTH_SHORT);
                }

                break;

        }
    }

}
