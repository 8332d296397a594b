/*
 * Handles the reply to MenuList's category request. On success it fills MenuList's parallel lists
 * dishTypeNames and dishTypeIds, starting with a 全部 entry, gives each id an empty list in
 * dishNameMap, and then calls fetchDishes to load the dishes. A server error or bad JSON only
 * closes the progress dialog.
 */
package tt.chi.customer.order;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class MenuCategoryLoadHandler implements WebServiceConnectGet.HttpTaskHandler{
    final MenuList menuList;

    MenuCategoryLoadHandler(MenuList menuList) {
        this.menuList = menuList;
    }


    @Override
    public void taskFailed(int errorCode) {
        CommonFun.myToast(menuList, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        if (menuList.progressDialog != null) {
            menuList.progressDialog.dismiss();
        }
        menuList.progressDialog = null;
        // A network failure closes MenuList itself after the toast.
        menuList.finish();
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject ansJson = new JSONObject(result);
            int ans = ansJson.getInt("code");
            if (ans == 0) {
                JSONArray jsonArray = ansJson.getJSONArray("data");
                // 全部 goes in first, so index 0 of both lists is that entry; the same string is
                // used as name and as id, so dishNameMap gets a key 全部.
                menuList.dishTypeNames.add("全部");
                menuList.dishTypeIds.add("全部");
                for (String id : menuList.dishTypeIds) {
                    menuList.dishNameMap.put(id, new ArrayList<JSONObject>());
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String name = object.getString("name");
                    // Categories named 未分类 are left out of both lists.
                    if (!name.equals("未分类")) {
                        String id = object.getString("_id");
                        menuList.dishTypeNames.add(name);
                        menuList.dishTypeIds.add(id);
                        // The map is filled again for every id after each addition, so at the end
                        // each id maps to an empty list, ids added earlier included.
                        for (String id1 : menuList.dishTypeIds) {
                            menuList.dishNameMap.put(id1, new ArrayList<JSONObject>());
                        }
                    }
                }
                // The progress dialog is not dismissed on this path.
                menuList.fetchDishes();
            } else {
                // A non-zero code shows the server's msg, but MenuList stays open and fetchDishes
                // is not called.
                CommonFun.myToast(menuList, ansJson.getString("msg"), Toast.LENGTH_SHORT);
                if (menuList.progressDialog != null) {
                    menuList.progressDialog.dismiss();
                }
                menuList.progressDialog = null;
            }
        } catch (JSONException e) {
            // A JSON error dismisses the dialog; dishes are not fetched.
            e.printStackTrace();
            if (menuList.progressDialog != null) {
                menuList.progressDialog.dismiss();
            }
            menuList.progressDialog = null;
        }
    }
}
