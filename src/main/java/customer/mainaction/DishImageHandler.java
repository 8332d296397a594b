/*
 * Main-thread handler for the dish detail screen's images. Message 1 starts the header image once
 * the dish details have arrived. Message 2 applies a downloaded header image as the background of
 * dishLayout. Message 4 puts a downloaded image into the ImageView carried in the message.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishImageHandler extends Handler {

    final DishMainDetailActivity activity;

    DishImageHandler(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // 顶部大图初始化
                if (!activity.eateryName.equals("0")) {
                    activity.dynamicLoadDishImage(activity.dishLayout, activity.dishId, activity.eateryName);
                } else {
                    // View.setBackground exists only from API 16 (Jelly Bean), so older devices
                    // use setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.dishLayout.setBackground(new BitmapDrawable(((CustomApplication) activity.getApplication()).getDish_default_image()));
                    } else {
                        activity.dishLayout.setBackgroundDrawable(new BitmapDrawable(((CustomApplication) activity.getApplication()).getDish_default_image()));
                    }
                }
                break;
            case 2:
                // 下载顶部大图成功
                EatClassBackMsg.DownBMPBackToApp msgObj2 = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                // 设定背景
                int sdk2 = Build.VERSION.SDK_INT;
                Bitmap bitmap2 = CommonFun.convertPathToBitmap(activity, msgObj2.imagePath, msgObj2.imagetype);
                if (sdk2 >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.dishLayout.setBackground(new BitmapDrawable(bitmap2));
                } else {
                    activity.dishLayout.setBackgroundDrawable(new BitmapDrawable(bitmap2));
                }
                break;
            case 4:
                // 下载圖档成功
                EatClassBackMsg.DownBMPBackToApp msgObj4 = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                // 设定图片
                Bitmap bitmap4 = CommonFun.convertPathToBitmap(activity, msgObj4.imagePath, msgObj4.imagetype);
                // Unlike the header case, a bitmap that failed to decode is skipped, so the image
                // view keeps whatever it showed before.
                if (bitmap4 != null) {
                    msgObj4.imageView.setImageBitmap(bitmap4);
                }
                break;
            default:
                break;
        }

    }
}
