/*
 * Scrolls the MenuList's horizontal category title bar so the current category's title comes into
 * view, then switches the left and right arrow images. The scroll x comes from summing title
 * widths. Any exception is logged and ends the task early.
 */
package tt.chi.customer.order;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

class TitleScrollTask implements Runnable {
	final MenuHandler owner;

	TitleScrollTask(MenuHandler menuHandler) {
		owner = menuHandler;
	}

	@Override
	public void run() {
		try {
			int allWidth = 0;
			int moveTo = 0;
			// 滚动之前的坐标
			int beforeX = owner.menuList.dishTypeList.currentX;
			int last = owner.menuList.dishTypeList.getLastVisiblePosition();
			Log.i("MenuList", owner.menuList.dishTypeList.currentX
					+ " " + beforeX);
			Log.i("MenuList", "cur:" + owner.menuList.currentIndex + "      vis:" + last);
			DisplayMetrics dm = owner.menuList.getResources().getDisplayMetrics();
			// 点击时屏幕上最后一个可见页码或之后，向左移动
			if (owner.menuList.currentIndex >= last) {
				if (owner.menuList.currentIndex == owner.menuList.dishTypeNames.size() - 1) {
					// For the final category it sums the widths of the on-screen children instead
					// and scrolls there; moveTo stays 0, so the log prints 0.
					for (int i = 0; i <= owner.menuList.currentIndex; i++) {
						View view = owner.menuList.dishTypeList.getChildAt(i);
						allWidth += view.getWidth();
					}
					owner.menuList.dishTypeList.scrollToX(allWidth);
				} else {
					for (int i = 0; i <= owner.menuList.currentIndex + 1; i++) {
						View view = owner.menuList.adapter.getView(i, null,
								owner.menuList.dishTypeList);
						// measure(0, 0) passes UNSPECIFIED specs, giving each title its natural
						// width.
						view.measure(0, 0);
						allWidth += view.getMeasuredWidth();
					}
					moveTo = allWidth - dm.widthPixels;
					owner.menuList.dishTypeList.scrollToX(moveTo);
				}
				Log.i("MenuList", "scrollTo " + moveTo);
			}
			// 点击屏幕上最后一个可见页码之前，向右移动
			else {
				// Sums the titles before the previous one, so current 3 gives 200px. It scrolls
				// back only if the bar is already past that, placing the previous title at the
				// left edge.
				for (int i = 0; i < owner.menuList.currentIndex - 1; i++) {
					View view = owner.menuList.adapter.getView(i, null,
							owner.menuList.dishTypeList);
					view.measure(0, 0);
					allWidth += view.getMeasuredWidth();
				}
				if (beforeX > allWidth) {
					owner.menuList.dishTypeList.scrollToX(allWidth);
				}
			}
			// 根据可见页码设置Image显示
			if (owner.menuList.currentIndex < owner.menuList.scrollPosition
					&& last == owner.menuList.scrollPosition) {
				owner.menuList.titleLeftImage.setImageResource(R.drawable.title_left_d);
			} else {
				owner.menuList.titleLeftImage.setImageResource(R.drawable.title_left_b);
			}

			if (owner.menuList.dishTypeList.getLastVisiblePosition() == owner.menuList.dishTypeNames
					.size() - 1) {
				owner.menuList.titleRightImage.setImageResource(R.drawable.title_right_d);
			} else {
				owner.menuList.titleRightImage.setImageResource(R.drawable.title_right_b);
			}
		} catch (Exception e) {
			Log.e("MenuList", "Unable to horizontalListView_title", e);
		}
		Log.i("MenuList", owner.menuList.dishTypeList.getFirstVisiblePosition() + " / "
				+ owner.menuList.dishTypeList.getLastVisiblePosition());
	}
}
