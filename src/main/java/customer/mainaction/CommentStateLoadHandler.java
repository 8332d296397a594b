/*
 * Applies the server's current favorite and like state for one row position to the fragment's flag
 * lists, then notifies the adapter to redraw. A missing or null rels resets both flags to false.
 * Unlike the collect and like handlers, it never changes dataReady.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class CommentStateLoadHandler implements WebServiceConnectGet.HttpTaskHandler {
    final MainDishFragment fragment;
    final int position;

    CommentStateLoadHandler(MainDishFragment fdishFragmentParam, int positionParam) {
        fragment = fdishFragmentParam;
        position = positionParam;
    }

    @Override
    public void taskFailed(int failMethod) {
        // A failure only shows a toast; both flags keep their previous values.
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject temp = new JSONObject(result);
            if (temp.getInt("code") == 0) { //请求成功
                JSONObject dataObject = temp.getJSONObject("data");
                if (dataObject.isNull("rels")) {
                    fragment.collectedFlags.set(position, false);//将该position对应的收藏flag设为false
                    fragment.likedFlags.set(position, false);
                } else {
                    JSONObject relsObject = dataObject.getJSONObject("rels");
                    // getBoolean throws when faved or comment_liked is absent. The adapter is then
                    // not notified, and only the stack trace is printed.
                    fragment.collectedFlags.set(position, relsObject.getBoolean("faved"));
                    fragment.likedFlags.set(position, relsObject.getBoolean("comment_liked"));
                }
                fragment.adapter.notifyDataSetChanged();
            } else {
                CommonFun.myToast(fragment.getActivity(), temp.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
