/*
 * Fills MenuList's per-type dish lists from the dishes reply and then starts the eatery request
 * through fetchEatery. Each dish goes into the "全部" list and into every dishNameMap list keyed by
 * one of its dish_type_ids, except "未分类". Each type's list is then sorted with menu.comparator and
 * stored in itemLists at that type's index. A network failure toasts, clears the dialog and
 * finishes the activity; a nonzero code toasts msg and clears the dialog but keeps the activity
 * open.
 */
package tt.chi.customer.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class MenuDishesHandler implements WebServiceConnectGet.HttpTaskHandler {
	final MenuList menu;

	MenuDishesHandler(MenuList menu) {
		this.menu = menu;
	}

	@Override
	public void taskFailed(int status) {
		CommonFun.myToast(menu, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		if (menu.progressDialog != null) {
			menu.progressDialog.dismiss();
		}
		menu.progressDialog = null;
		menu.finish();
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") != 0) {
				CommonFun.myToast(menu, json.getString("msg"), Toast.LENGTH_SHORT);
				if (menu.progressDialog != null) {
					menu.progressDialog.dismiss();
				}
				menu.progressDialog = null;
				return;
			}
			JSONArray dishList = json.getJSONArray("data");
			for (int i = 0; i < dishList.length(); i += 1) {
				// A dish that fails to parse is skipped on its own; the remaining dishes are still
				// processed.
				try {
					JSONObject dish = dishList.getJSONObject(i);
					JSONArray ids = dish.getJSONArray("dish_type_ids");
					// every dish is listed under "全部"
					((ArrayList) menu.dishNameMap.get("全部")).add(dish);
					if (ids.length() > 0) {
						for (int j = 0; j < ids.length(); j += 1) {
							// Ids with no list in dishNameMap are ignored. For example, ids
							// ["3","9"] with only "3" mapped put the dish in "3" and "全部" only.
							if (menu.dishNameMap.get(ids.getString(j)) != null &&
									!ids.getString(j).equals("未分类")) {
								((ArrayList) menu.dishNameMap.get(ids.getString(j))).add(dish);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < menu.dishTypeNames.size(); i += 1) {
				menu.currentTypeId = (String) menu.dishTypeIds.get(i);
				Collections.sort((List) menu.dishNameMap.get(menu.dishTypeIds.get(i)),
						menu.comparator);
				// The loop is bounded by dishTypeNames but indexes dishTypeIds, so the two lists
				// must have the same length and order.
				menu.itemLists.add(i, menu.dishNameMap.get(menu.dishTypeIds.get(i)));
			}
			menu.fetchEatery();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
