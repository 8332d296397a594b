/*
 * Lists dish comments by the user's followed friends in an XListView, where each row can be liked
 * or its dish favourited. Location and region code come from the application object and a local
 * SQLite city table. loadFollowerComments builds the paged request, and FriendCommentsHandler
 * receives the result. Each row's data sits at the same index across parallel lists such as
 * commentIds, dishIds, likeStates and favoriteStates, so every action method takes a row position
 * and reads the matching entries. Images come back through BitmapPreDownload to DishImageHandler3.
 */
package customer.mainaction;

import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DBManager;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class FriendDishCommentFragment extends Fragment
        implements DefineConstants, TabStateCallback {
    private DBManager dbManager;
    private SQLiteDatabase database;
    ArrayList addresses = new ArrayList();
    /**
     * Fixed on-disk path of the city-code database that onCreateView opens once DBManager has
     * prepared it.
     */
    private File cacheFile=new File("/data/data/tt.chi.customer/databases/pms/data.db");
    /**
     * Sent as region_code; it holds -1 when the city name has no row in the addresscode table.
     */
    int cityCode;
    boolean firstLoad;
    Bitmap placeholderBitmap;
    LayoutInflater inflater = null;
    /**
     * Set true by showFirstState for a first-page reload and false by showSecondState for a load
     * that keeps the current pageSize.
     */
    boolean loadingFlag;
    private RefreshReceiver4 reloginReceiver = null;
    Timer refreshTimer;
    ArrayList pendingIds;
    BaseAdapter listAdapter;
    TextView statusText;
    TextView emptyDataText;
    Handler handler;
    ArrayList prices;
    ArrayList ratings;
    ArrayList commentIds;
    ArrayList commentContents;
    ArrayList commentTimes;
    ArrayList userNames;
    ArrayList userAvatars;
    ArrayList likeCounts;
    ArrayList commentCounts;
    ArrayList distances;
    ArrayList dishNames;
    ArrayList imageUrls;
    ArrayList imageVersions;
    ArrayList favoriteStates;
    ArrayList likeStates;
    /**
     * Sent as next_page; showFirstState resets it to 0, while the page_size parameter is fixed at
     * 10 in every request.
     */
    int pageSize;
    int currentPosition;
    /**
     * Gate for refreshWithDialog, which clears it on the first call so later calls skip the load
     * until something sets it true again.
     */
    boolean refreshOnResume;
    ArrayList dishIds;

    XListView listView;
    SFProgrssDialog progressDialog;

    Double longitude;
    Double latitude;

    /**
     * Login state seen at view creation; onResume updates it when the application's flag differs.
     */
    private boolean loggedIn;

    ImageView placeholderImage;

    /**
     * Starts with empty per-row lists and with firstLoad and refreshOnResume set. The handler and
     * dialog stay null until onCreateView and refreshWithDialog create them.
     */
    public FriendDishCommentFragment() {
        pageSize = 0;
        currentPosition = 0;
        firstLoad = true;
        placeholderImage = null;
        refreshOnResume = true;
        commentIds = new ArrayList();
        commentContents = new ArrayList();
        commentTimes = new ArrayList();
        userNames = new ArrayList();
        userAvatars = new ArrayList();
        likeCounts = new ArrayList();
        commentCounts = new ArrayList();
        distances = new ArrayList();
        dishNames = new ArrayList();
        imageUrls = new ArrayList();
        imageVersions = new ArrayList();
        addresses = new ArrayList();
        prices = new ArrayList();
        ratings = new ArrayList();
        favoriteStates = new ArrayList();
        likeStates = new ArrayList();
        dishIds = new ArrayList();
        loggedIn = false;
        pendingIds = new ArrayList();
        loadingFlag = false;
        handler = null;
        progressDialog = null;
    }

    /**
     * Looks up a city's region code in the addresscode table. When several rows match, the last
     * row's code_id wins, and no match returns -1. The database field must already be open, which
     * onCreateView does.
     */
    int queryCityCode(String cityName) {
        int cityCode = -1;
        String[] selectionArgs = {cityName};
        Cursor cursor = database.rawQuery("select * from addresscode where name=?", selectionArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cityCode = cursor.getInt(cursor.getColumnIndex("code_id"));
            }
            cursor.close();
        }
        return cityCode;
    }

    /**
     * Favouriting sends an empty JSON object to the dish's favourites path, and
     * CollectRequestHandler receives the row position together with the reply.
     */
    private void addDishFavorite(int position) {
        WebServiceConnect connect = new WebServiceConnect(new CollectRequestHandler(this, position), getActivity());
        JSONObject body = new JSONObject();
        connect.execute("/c/favs/dishes/" + (String) this.dishIds.get(position), body.toString());
    }

    /**
     * The boolean is passed straight through as the "key" extra, together with the row's comment
     * id.
     */
    final void openCommentDetail(int position, boolean key) {
        Intent intent = new Intent(getActivity(), DishEvaluationDetailsActivity.class);
        if (key) {
            intent.putExtra("key", true);
        } else {
            intent.putExtra("key", false);
        }
        intent.putExtra("comment_id", (String) this.commentIds.get(position));
        startActivity(intent);
    }

    /**
     * Unfavouriting uses the same path as adding but sends it through the GET connection class,
     * with UncollectRequestHandler holding the row position.
     */
    private void removeDishFavorite(int position) {
        WebServiceConnectGet connectGet = new WebServiceConnectGet(new UncollectRequestHandler(this, position), true, getActivity());
        connectGet.execute("/c/favs/dishes/" + (String) this.dishIds.get(position));
    }

    private void likeComment(int position) {
        WebServiceConnect connect = new WebServiceConnect(new LikeRequestHandler(this, position), true, getActivity());
        JSONObject body = new JSONObject();
        // Long.valueOf throws NumberFormatException for a non-numeric id; a stored "42" becomes
        // comment_id=42.
        connect.execute("/c/dish_comments/like?comment_id=" + Long.valueOf((String) this.commentIds.get(position)), body.toString());
    }

    private void unlikeComment(int position) {
        WebServiceConnect connect = new WebServiceConnect(new UnlikeRequestHandler(this, position), true, getActivity());
        JSONObject body = new JSONObject();
        connect.execute("/c/dish_comments/reset_like?comment_id=" + Long.valueOf((String) this.commentIds.get(position)), body.toString());
    }

    /**
     * When logged out, this only stops the list's refresh and load-more spinners. Otherwise it
     * requests one page: cityCode 5, pageSize 0 and coordinates 120.1 and 30.2 give
     * region_code=5&order_by=id&next_page=0&page_size=10&coord=120.1,30.2.
     */
    void loadFollowerComments() {
        if (!((CustomApplication) getActivity().getApplication()).getIsLogin()) {
            stopRefresh();
        } else {
            WebServiceConnectGet connectGet = new WebServiceConnectGet(new FriendCommentsHandler(this), getActivity());
            try {
                connectGet.execute("/c/explore/dish_comments/followers?region_code=" + cityCode + "&order_by=id&next_page=" + pageSize + "&page_size=10&coord=" + longitude + "," + latitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each row holds a Boolean. True means the dish is already favourited, so the tap removes it,
     * and false adds it. A null entry throws on unboxing.
     */
    final void toggleFavorite(int position) {
        if ((Boolean) this.favoriteStates.get(position)) {
            removeDishFavorite(position);
        } else {
            addDishFavorite(position);
        }
    }

    /**
     * Broadcasts a reLogin module-complete request, then listens for the relogin success action
     * with a RefreshReceiver4. An existing receiver is unregistered first, so the same instance is
     * never registered twice.
     */
    final void registerReloginReceiver() {
        Intent intent = new Intent();
        intent.putExtra("module", "reLogin");
        intent.putExtra("send", "order");
        intent.setAction("tt.chi.customer.moduleComplete");
        getActivity().sendBroadcast(intent);
        IntentFilter filter = new IntentFilter();
        filter.addAction("tt.chi.customer.relogin.success");
        if (reloginReceiver == null) {
            reloginReceiver = new RefreshReceiver4(this);
        } else {
            CommonFun.unregisterReceiver(getActivity(), reloginReceiver);
        }
        getActivity().registerReceiver(reloginReceiver, filter);
    }

    /**
     * Same Boolean-per-row rule as toggleFavorite: true unlikes and false likes.
     */
    final void toggleLike(int position) {
        if ((Boolean) this.likeStates.get(position)) {
            unlikeComment(position);
        } else {
            likeComment(position);
        }
    }

    /**
     * Ends both pull-to-refresh and load-more states, so whichever gesture started the load stops
     * spinning.
     */
    final void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Fetches one comment with the current coordinates, and FavStatusHandler receives the reply
     * along with the row position.
     */
    final void loadCommentDetail(int position) {
        String commentId = (String) this.commentIds.get(position);
        WebServiceConnectGet connectGet = new WebServiceConnectGet(new FavStatusHandler(this, position), getActivity());
        try {
            connectGet.execute("/c/dish_comments/" + commentId + "?coord=" + longitude + "," + latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads location and city, then reloads from next_page 0 with loadingFlag set.
     */
    public void showFirstState() {
        CustomApplication app = (CustomApplication) getActivity().getApplication();
        longitude = app.getLongitude();
        latitude = app.getLatitude();
        cityCode = queryCityCode(app.getCity());
        pageSize = 0;
        loadingFlag = true;
        loadFollowerComments();
    }

    /**
     * Requests a dish image of type 3 tagged what 1. Because the request carries handler, the
     * result returns to DishImageHandler3; before onCreateView that handler is still null.
     */
    public void preloadImage(ImageView imageView, String imageUrl, String imageVer) {
        EatClassBackMsg msg = new EatClassBackMsg();
        msg.what = 1;
        msg.arg1 = 0;
        msg.h = handler;
        msg.activity = getActivity();
        msg.imageView = imageView;
        msg.imagetype = 3;
        msg.image_ver = imageVer;
        BitmapPreDownload preDownload = new BitmapPreDownload();
        preDownload.PreDownloadPath(imageUrl, msg, false);
    }

    /**
     * Requests a comment image tagged what 2. With withParent, the type is 2 and the request also
     * carries the parent image's url, version and type 1; without it, the type is 1. The final
     * flag passed here is true, where preloadImage passes false.
     */
    public void preloadCommentImage(ImageView imageView, String imageUrl, String imageVer, String parentUrl, String parentVer, boolean withParent) {
        EatClassBackMsg msg = new EatClassBackMsg();
        msg.what = 2;
        msg.arg1 = 0;
        msg.h = handler;
        msg.activity = getActivity();
        msg.imageView = imageView;
        msg.image_ver = imageVer;
        if (withParent) {
            msg.imagetype = 2;
            msg.pinglun_par_url = parentUrl;
            msg.pinglun_par_type = 1;
            msg.pinglun_par_ver = parentVer;
        } else {
            msg.imagetype = 1;
        }
        BitmapPreDownload preDownload = new BitmapPreDownload();
        preDownload.PreDownloadPath(imageUrl, msg, true);
    }

    /**
     * Same refresh as showFirstState, but it leaves pageSize as it is and clears loadingFlag, so
     * the request continues from the current page value.
     */
    public void showSecondState() {
        CustomApplication app = (CustomApplication) getActivity().getApplication();
        longitude = app.getLongitude();
        latitude = app.getLatitude();
        cityCode = queryCityCode(app.getCity());
        loadingFlag = false;
        loadFollowerComments();
    }

    /**
     * Opens a progress dialog unless one is already showing, then runs the load once. A dialog
     * still open when FriendLocationTask fires is dismissed there.
     */
    public void refreshWithDialog() {
        if (refreshOnResume) {
            if (progressDialog == null) {
                progressDialog = new SFProgrssDialog(getActivity(), "");
                progressDialog.show();
            }
            refreshOnResume = false;
            loadFollowerComments();
        }
    }

    /**
     * MainTabHandler uses this to hide the title bar once the list is scrolled past row 2.
     */
    public int getFirstVisibleIndex() {
        return listView.getFirstVisiblePosition();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_black_image);
        // DBManager opens and closes the database first; only then is the same file opened
        // directly, because queryCityCode needs the database field open.
        dbManager= new DBManager(getActivity());
        dbManager.openDatabase();
        dbManager.close();
        database=SQLiteDatabase.openOrCreateDatabase(cacheFile,null);
        CustomApplication app = (CustomApplication) getActivity().getApplication();
        longitude = app.getLongitude();
        latitude = app.getLatitude();
        cityCode = queryCityCode(app.getCity());
        if (((CustomApplication) getActivity().getApplication()).getIsLogin())
            loggedIn = true;
        inflater = layoutInflater;
        View view = inflater.inflate(R.layout.main_ms_listfragment, container, false);
        listView = (XListView) view.findViewById(R.id.listView_main_fragment);
        emptyDataText = (TextView) view.findViewById(R.id.tv_null_data);
        // The fragment itself is the list's refresh and load-more listener.
        listView.setXListViewListener(this);
        longitude = ((CustomApplication) getActivity().getApplication()).getLongitude();
        latitude = ((CustomApplication) getActivity().getApplication()).getLatitude();
        cityCode = queryCityCode(((CustomApplication) getActivity().getApplication()).getCity());
        // Ten seconds after view creation, FriendLocationTask closes any open dialog. If the
        // location is still at zero, it sends message 100 and drops this timer.
        refreshTimer = new Timer();
        refreshTimer.schedule(new FriendLocationTask(this), 10000);
        // The handler is created here, so image requests made before this point carry a null
        // handler.
        handler = new DishImageHandler3(this);
        listAdapter = new FriendListAdapter(this);
        return view;
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * Tracks the page under "MainScreen" with MobclickAgent and records a login-state change in
     * loggedIn.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        boolean isLogin = false;
        if (((CustomApplication) getActivity().getApplication()).getIsLogin())
            isLogin = true;
        if (isLogin != loggedIn) {
            loggedIn = isLogin;

        }
    }

    /**
     * Unregisters the relogin receiver before destruction so the activity no longer delivers
     * broadcasts to it.
     */
    public void onDestroy() {
        if (reloginReceiver != null) {
            CommonFun.unregisterReceiver(getActivity(), reloginReceiver);
            reloginReceiver = null;
        }
        super.onDestroy();
    }
}
