/*
 * Completes a remove-favourite request for one row. Either callback re-enables favourite taps; a
 * code 0 response shows the outline icon on the tapped view and clears the collected flag of every
 * row showing the same eatery. Other codes toast the server message and leave the flags as they
 * were.
 */
package customer.mainaction;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class FavRemoveTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    final EateryListFragment fragment;
    /**
     * Row position captured when the request was sent.
     */
    final int position;

    FavRemoveTaskHandler(EateryListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void taskFailed(int requestCode) {
        fragment.clickEnabled = true;
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    @Override
    public void taskSuccessful(String JSONResult) {
        fragment.clickEnabled = true;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(JSONResult);
            if (jsonObject.getInt("code") == 0) {
                // Only the icon last tapped changes now; other rows of the same eatery show the
                // cleared flag on their next bind.
                fragment.collectImageView.setImageResource(R.drawable.main_collect_b);
                fragment.collectedFlags.set(position, false);

                String eateryId = (String) fragment.eateryIds.get(position);
                ArrayList idList = new ArrayList();
                // 遍历找到餐厅相同的，一起更改值
                for (int i = 0; i < fragment.collectedFlags.size(); i++) {
                    String idm = (String) fragment.eateryIds.get(i);
                    if (idm.equals(eateryId)) {
                        idList.add(i);
                    }
                }
                for (int j = 0; j < idList.size(); j++) {
                    int pos = (Integer) idList.get(j);
                    fragment.collectedFlags.set(pos, false);
                }
            } else {
                CommonFun.myToast(fragment.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
