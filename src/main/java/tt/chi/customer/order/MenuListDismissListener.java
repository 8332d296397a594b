/*
 * Closes MenuList's rankPopup when clicked and clears the field, so a later click with no popup
 * open does nothing.
 */
package tt.chi.customer.order;

import android.view.View;

class MenuListDismissListener implements View.OnClickListener{
    final MenuList menuList;

    MenuListDismissListener(MenuList menuList) {
        this.menuList = menuList;
    }

    @Override
    public void onClick(View v) {
        if (menuList.rankPopup != null) {
            menuList.rankPopup.dismiss();
            menuList.rankPopup = null;
        }
    }
}
