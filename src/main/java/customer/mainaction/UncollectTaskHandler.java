/*
 * Handles the server reply to an unfavorite request for one row, mirroring the favorite handler.
 * Every outcome first sets dataReady back to true, so taps are accepted again. On code 0 it shows
 * the plain icon on placeholderImage and clears the collected flag on every row whose dish id
 * equals the tapped row's, then notifies the adapter. Any other code toasts the server's msg.
 */
package customer.mainaction;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class UncollectTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    final MainDishFragment fragment;
    final int position;

    UncollectTaskHandler(MainDishFragment fragmentParam, int positionParam) {
        fragment = fragmentParam;
        position = positionParam;
    }

    @Override
    public void taskFailed(int failMethod) {
        fragment.dataReady = true;
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    @Override
    public void taskSuccessful(String result) {
        fragment.dataReady = true;
        try {
            JSONObject temp = new JSONObject(result);
            if (temp.getInt("code") == 0) {
                fragment.placeholderImage.setImageResource(R.drawable.main_collect_b);
                fragment.collectedFlags.set(position, false);//将该position对应的收藏flag设为false
                String currentDishId = fragment.dishIds.get(position);
                ArrayList<Integer> needModifyPositions = new ArrayList<Integer>();
                // Relies on dishIds being as long as collectedFlags; e.g. if rows 1 and 4 share
                // the tapped dish id, both become false, so every copy of the dish shows as not
                // collected.
                for (int i = 0; i < fragment.collectedFlags.size(); i++) {
                    if (fragment.dishIds.get(i).equals(currentDishId)) {
                        needModifyPositions.add(i);//记录所有需要修改收藏状态的position
                    }
                }
                for (int i = 0; i < needModifyPositions.size(); i++) {
                    int needModifyPosition = needModifyPositions.get(i);
                    fragment.collectedFlags.set(needModifyPosition, false);//将它们对应的收藏状态设为false
                }
                // The other rows of the dish show the new flag too.
                fragment.adapter.notifyDataSetChanged();

            } else {
                CommonFun.myToast(fragment.getActivity(), temp.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the icon and flags stay as they were, and
            // dataReady is already true.
            e.printStackTrace();
        }

    }
}
