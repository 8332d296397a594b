/*
 * Handles the server reply to a like request for one row. Every outcome first sets dataReady back
 * to true. On code 0 it swaps the icon on the fragment's titleText and derives the new count from
 * that view's text, not from likeCounts. It stores the result in likeCounts and sets likedFlags
 * for the row. Any other code toasts the server's msg.
 */
package customer.mainaction;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class LikeTaskHandler implements WebServiceConnect.HttpTaskHandler {
    final MainDishFragment fragment;
    final int position;

    LikeTaskHandler(MainDishFragment fragmentParam, int positionParam) {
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
        int likeCount = 0; //新的点赞数
        fragment.dataReady = true;
        try {
            JSONObject temp = new JSONObject(result);
            if (temp.getInt("code") == 0) { //点赞成功
                Drawable img = fragment.getResources().getDrawable(R.drawable.main_icon_zan_b);
                //点赞
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                fragment.titleText.setCompoundDrawables(img, null, null, null);
                // The text "赞" stands for zero likes, e.g. "赞" becomes 1 and "4" becomes 5; any
                // other text must be a decimal number for parseInt.
                if (!fragment.titleText.getText().toString().equals("赞")) { //原来被点过赞
                    likeCount = Integer.parseInt(fragment.titleText.getText().toString());
                }
                likeCount++;
                fragment.titleText.setText(likeCount + "");
                fragment.likeCounts.set(position, likeCount); //更新点赞数
                fragment.likedFlags.set(position, true); //更新点赞历史状态
            } else {
                CommonFun.myToast(fragment.getActivity(), temp.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
