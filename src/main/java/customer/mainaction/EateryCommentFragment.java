/*
 * Fragment that shows a paged list of environment comments for one eatery, named by its eatery_id
 * and eatery_image_ver arguments. onCreateView builds the pull-to-refresh list, the adapter, the
 * refresh listener and the image handler. loadComments sends each request with nextId as the
 * paging cursor, and ListResponseHandler receives the reply. loadImage passes each image through
 * BitmapPreDownload with the fragment's handler.
 */
package customer.mainaction;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class EateryCommentFragment extends Fragment {
    PullToRefreshListView listView;
    BaseAdapter adapter;
    String eateryId;
    String eateryImageVer;
    TextView emptyView;

    /**
     * Parallel lists in which index i of each list describes the same comment row; userNames sets
     * the row count the adapter reports.
     */
    ArrayList<String> photoUrls = new ArrayList<String>();
    ArrayList userNames = new ArrayList();
    ArrayList photoVersions = new ArrayList();
    ArrayList contents = new ArrayList();
    ArrayList foodPhotoUrls = new ArrayList();
    ArrayList times = new ArrayList();
    ArrayList scores = new ArrayList();
    ArrayList foodPhotoVersions = new ArrayList();

    private Handler handler = null;
    boolean showProgress = true;
    LayoutInflater inflater = null;
    /**
     * Paging cursor sent as next_id. A value of 0 asks for the first page, which is how a
     * pull-down resets it.
     */
    Long nextId = (long) 0;
    /**
     * Set by EateryCommentRefreshListener before each request: true after a pull-down and false
     * after a pull-up.
     */
    boolean isRefreshing = false;

    SFProgrssDialog progressDialog = null;

    /**
     * 获取评论文字
     */
    final void loadComments() {
        // Every call builds a new request for 10 environment comments after nextId; for example,
        // nextId 0 ends the query with page_size=10&next_id=0. Exceptions from execute are only
        // printed.
        WebServiceConnectGet webConnect = new WebServiceConnectGet(
                new ListResponseHandler(this), getActivity());
        try {
            webConnect
                    .execute("/bc/eatery_comments"
                            + "?eatery_id=" + eateryId
                            + "&type=environment&page_size=10&next_id="
                            + nextId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created and shown only while progressDialog is null, and later calls reuse it.
     * When showProgress is false, no request is sent.
     */
    public void loadCommentsWithProgress() {
        if (showProgress) {
            if (progressDialog == null) {
                progressDialog = new SFProgrssDialog(getActivity(), "");
                progressDialog.show();
            }
            loadComments();
        }
    }

    /**
     * 加载图片
     *
     * @param imageView   图片控件
     * @param url         图片url
     * @param imageVer    图片版本
     * @param isAvatar    是否是头像
     * @param parentUrl   父节点图片url
     * @param parentVer   父节点图片版本
     */
    public void loadImage(final ImageView imageView, String url,
                          String imageVer, boolean isAvatar, String parentUrl, String parentVer) {
        EatClassBackMsg webMsg = new EatClassBackMsg();
        // The request goes out with what 1 and arg1 0, and results come back through the handler
        // made in onCreateView, so this must only run after onCreateView.
        webMsg.what = 1;
        webMsg.arg1 = 0;
        webMsg.h = handler;
        webMsg.activity = getActivity();
        webMsg.imageView = imageView;
        webMsg.image_ver = imageVer;
        // Avatars use image type 3. Other images use type 2 and also carry the parent url, parent
        // type 0 and parent version.
        if (isAvatar) {
            webMsg.imagetype = 3;
        } else {
            webMsg.imagetype = 2;
            webMsg.pinglun_par_url = parentUrl;
            webMsg.pinglun_par_type = 0;
            webMsg.pinglun_par_ver = parentVer;
        }
        new BitmapPreDownload().PreDownloadPath(url, webMsg, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be given arguments that hold these keys. eateryImageVer is later
        // passed as the parent version when food photos load.
        eateryId = getArguments().getString("eatery_id");
        eateryImageVer = getArguments().getString("eatery_image_ver");
        this.inflater = inflater;
        View rootView = this.inflater.inflate(
                R.layout.main_pulltorefresh_listview, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView_main_fragment);
        // Both pull directions start out enabled: pulling down reloads the first page and pulling
        // up fetches the next one.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        emptyView = (TextView) rootView.findViewById(R.id.tv_my_newsfeed_null);
        listView.setOnRefreshListener(new EateryCommentRefreshListener(this));
        adapter = new EateryCommentAdapter(this);
        handler = new ImageLoadHandler5(this);
        return rootView;
    }
}
