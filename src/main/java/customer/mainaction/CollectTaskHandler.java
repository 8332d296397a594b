/*
 * Handles the server reply to a favorite request for one row position. Every outcome first sets
 * dataReady back to true, so the next tap is accepted again. On code 0 it shows the filled icon on
 * placeholderImage and marks as collected every row whose dish id equals the tapped row's, then
 * notifies the adapter. Any other code toasts the server's msg.
 */
package customer.mainaction;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class CollectTaskHandler implements WebServiceConnect.HttpTaskHandler {
    final MainDishFragment fragment;
    final int position;

    CollectTaskHandler(MainDishFragment fragmentParam, int positionParam) {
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
            if (temp.getInt("code") == 0) { //收藏成功
                fragment.placeholderImage.setImageResource(R.drawable.main_collect_l);
                fragment.collectedFlags.set(position, true);//将该position对应的收藏flag设为true
                String currentDishId = fragment.dishIds.get(position);
                ArrayList<Integer> needModifyPositions = new ArrayList<Integer>();
                // Indexes dishIds by the size of collectedFlags, so the two lists must stay the
                // same length; e.g. if rows 0, 3 and 5 share the tapped dish id, all three become
                // true.
                for (int i = 0; i < fragment.collectedFlags.size(); i++) {
                    if (fragment.dishIds.get(i).equals(currentDishId)) {
                        needModifyPositions.add(i);//记录所有需要修改收藏状态的position
                    }
                }
                for (int i = 0; i < needModifyPositions.size(); i++) {
                    int needModifyPosition = needModifyPositions.get(i);
                    fragment.collectedFlags.set(needModifyPosition, true);//将它们对应的收藏状态设为true
                }
                // The other rows of the dish show the new flag too.
                fragment.adapter.notifyDataSetChanged();
            } else {
                CommonFun.myToast(fragment.getActivity(), temp.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and no flag or icon changes; dataReady was already
            // reset above.
            e.printStackTrace();
        }

    }
}
