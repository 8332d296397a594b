/*
 * When logged in, captures the tapped row's container layout into a cached image path and starts
 * ChiShare with the dish name, that path and a download link. The comment id is added only when
 * the row's user id differs from the logged-in user's id. When logged out, it broadcasts on the
 * moduleComplete action with module reLogin instead.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONException;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class ShareClickListener3 implements View.OnClickListener {

    final DishListAdapter parent;

    ShareClickListener3(DishListAdapter dishListAdapter) {
        parent = dishListAdapter;
    }

    @Override
    public void onClick(View view) {
        CustomApplication customApplication = ((CustomApplication) parent.fragment.getActivity()
                .getApplication());
        if (customApplication.getIsLogin()) {
            ShareHolder shareHolder = (ShareHolder) view.getTag();
            LinearLayout layoutFullDish = shareHolder.container;
            int position = shareHolder.position;
            // The capture takes the whole row layout held in the ShareHolder tag, not the button
            // that was tapped.
            String path = CommonFun.getScreenCacheForList(parent.fragment.getActivity(), layoutFullDish);

            Intent intent = new Intent(parent.fragment.getActivity(), ChiShare.class);
            intent.putExtra("type", 1);
            intent.putExtra("name", parent.fragment.dishNames.get(position));
            try {
                if (!parent.fragment.userPhotoUrls.get(position)
                        .equals(((CustomApplication) parent.fragment.getActivity().getApplication())
                                .getUserJson().getJSONObject("user").getString("_id"))) {
                    // commentIds holds strings; Long.valueOf sends the id as a long extra and
                    // throws NumberFormatException for an id that is not numeric.
                    intent.putExtra("comment_id", Long.valueOf(parent.fragment.commentIds.get(position)));
                }
            } catch (JSONException e) {
                // If the stored user JSON lacks user._id, the comment id is left out and sharing
                // still goes ahead.
                e.printStackTrace();
            }
            // The same cached file path is sent both as path and as downloadImgPath.
            intent.putExtra("path", path);
            intent.putExtra("downloadImgPath", path);
            intent.putExtra("webPath", "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
            parent.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("module", "reLogin");
            intent.putExtra("send", "order");
            intent.setAction("tt.chi.customer.moduleComplete");
            // Nothing is shared on this path; the tap only raises the relogin broadcast.
            parent.fragment.getActivity().sendBroadcast(intent);
        }

    }

}
