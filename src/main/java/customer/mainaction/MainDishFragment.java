/*
 * Shows a paged list of nearby dish comments and handles like, favorite and navigation actions on
 * its rows. The position comes from the application, and the city is turned into a region code
 * through a local SQLite address table. loadComments sends the region, page and coordinates to the
 * service. Load handlers fill index-aligned lists that DishListAdapter reads by position,
 * alongside flag lists for collected and liked state. Location polling and the timeout run on
 * Timers, while image downloads and the location fallback report to MainHandler.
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
import android.widget.Toast;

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

public class MainDishFragment extends Fragment implements DefineConstants, TabStateCallback {

    TextView titleText;
    XListView listView;

    /**
     * Stays within 0.0001 of zero while there is no location fix; locateAndLoad and
     * LocationTimeoutTask test it that way.
     */
    Double longitude;
    Double latitude;
    /**
     * -1 when the city had no row in the address table.
     */
    int regionCode;

    BaseAdapter adapter;
    LayoutInflater inflater = null;

    /**
     * Parallel lists: entry i of each belongs to the same comment row, and getCount uses the size
     * of userNames, so all of them must grow together.
     */
    ArrayList<String> commentIds = new ArrayList<String>();
    ArrayList commentImageVersions = new ArrayList();
    ArrayList distances = new ArrayList();
    ArrayList<String> dishNames = new ArrayList<String>();
    ArrayList dishImageVersions = new ArrayList();
    ArrayList prices = new ArrayList();
    ArrayList<String> userPhotoUrls = new ArrayList<String>();
    ArrayList userNames = new ArrayList();
    ArrayList userImageVersions = new ArrayList();
    ArrayList commentTexts = new ArrayList();
    ArrayList scores = new ArrayList();
    ArrayList times = new ArrayList();
    ArrayList locations = new ArrayList();
    ArrayList districts = new ArrayList();
    ArrayList likeCounts = new ArrayList();
    ArrayList replyCounts = new ArrayList();

    Handler handler = null;
    /**
     * Sent as next_page; set to 0 for a fresh load.
     */
    int pageIndex = 0;

    private LoginReceiver reloginReceiver = null;

    Timer timeoutTimer;
    Timer locationTimer;
    /**
     * Boolean flags per row; toggleFavorite and toggleLike read them to choose which request to
     * send.
     */
    ArrayList collectedFlags = new ArrayList();
    ArrayList likedFlags = new ArrayList();
    /**
     * Placeholder shown on recycled rows while their images download.
     */
    Bitmap defaultBitmap;
    ImageView placeholderImage = null;
    int selectedPosition = 0;
    boolean autoRefresh = true;
    boolean loadingMore = false;

    ArrayList eateryIds = new ArrayList();
    ArrayList<String> dishIds = new ArrayList<String>();

    private boolean loggedIn = false;

    SFProgrssDialog progressDialog = null;
    private DBManager dbManager;
    private SQLiteDatabase database;
    private File databaseFile = new File(
            "/data/data/tt.chi.customer/databases/pms/data.db");

    boolean dataReady = true;

    /**
     * Returns code_id of the last matching row in addresscode, or -1 when none matches, with the
     * city bound as a query argument; two matching rows with codes 10 and 20 give 20.
     */
    int findRegionCode(String city) {
        int retCode = -1;

        Cursor cursor = database.rawQuery(
                "select * from addresscode where name=?", new String[]{city});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                retCode = cursor.getInt(cursor
                        .getColumnIndex("code_id"));
            }
            cursor.close();
        }

        return retCode;
    }

    /**
     * Long.valueOf turns the stored id string into a number, so "042" goes out as 42, and a
     * non-numeric id throws NumberFormatException before any request is made; LikeTaskHandler
     * receives the row index.
     */
    private void likeComment(int index) {
        JSONObject jsonParam = new JSONObject();

        WebServiceConnect connect = new WebServiceConnect(
                new LikeTaskHandler(this, index), true, getActivity());
        connect.execute(new String[]{
                "/c/dish_comments/like?comment_id="
                        + Long.valueOf((String) commentIds.get(index)),
                jsonParam.toString()});
    }

    /**
     * Same as likeComment but against the reset_like path, with UnlikeTaskHandler.
     */
    private void unlikeComment(int index) {
        JSONObject jsonParam = new JSONObject();

        WebServiceConnect connect = new WebServiceConnect(
                new UnlikeTaskHandler(this, index), true, getActivity());
        connect.execute(new String[]{
                "/c/dish_comments/reset_like?comment_id="
                        + Long.valueOf((String) commentIds.get(index)),
                jsonParam.toString()});
    }

    /**
     * The dish id goes into the path unchanged, and the JSON body is empty.
     */
    private void addFavoriteDish(int index) {
        JSONObject jsonParam = new JSONObject();

        WebServiceConnect connect = new WebServiceConnect(
                new CollectTaskHandler(this, index), getActivity());
        connect.execute(new String[]{"/c/favs/dishes/"
                + ((String) dishIds.get(index)), jsonParam.toString()});
    }

    /**
     * Uses WebServiceConnectGet on the same path as addFavoriteDish, with no body.
     */
    private void removeFavoriteDish(int index) {
        WebServiceConnectGet connect = new WebServiceConnectGet(
                new UncollectTaskHandler(this, index), true, getActivity());
        connect.execute(new String[]{"/c/favs/dishes/"
                + ((String) dishIds.get(index))});
    }

    /**
     * Starts the comment detail screen, passing isFromEva through as the "key" extra.
     */
    final void openCommentDetail(int index, boolean isFromEva) {
        Intent intent = new Intent(this.getActivity(),
                DishEvaluationDetailsActivity.class);

        if (isFromEva) {
            intent.putExtra("key", true);
        } else {
            intent.putExtra("key", false);
        }
        intent.putExtra("comment_id", (String) commentIds.get(index));
        startActivity(intent);
    }

    /**
     * Requests one comment with the current coordinates: id 7 at 1.5, 2.5 gives
     * "/c/dish_comments/7?coord=1.5,2.5". CommentStateLoadHandler receives the index, and
     * exceptions thrown while starting the request are only printed.
     */
    final void loadCommentDetail(int index) {
        String id = (String) commentIds.get(index);
        WebServiceConnectGet connect = new WebServiceConnectGet(
                new CommentStateLoadHandler(this, index), getActivity());

        try {
            connect.execute(new String[]{"/c/dish_comments/"
                    + id
                    + "?coord="
                    + longitude
                    + ","
                    + latitude});
        } catch (Exception e) {
            ((Exception) (e)).printStackTrace();
        }
    }

    /**
     * Asks for page pageIndex of 10 comments for regionCode, ordered by id; region 5, page 0 and
     * coordinates 1.5, 2.5 give
     * "/c/explore/dish_comments?region_code=5&order_by=id&next_page=0&page_size=10&coord=1.5,2.5".
     */
    final void loadComments() {
        WebServiceConnectGet connect = new WebServiceConnectGet(
                new CommentListLoadHandler(this), getActivity());

        try {
            connect.execute(new String[]{
                    "/c/explore/dish_comments?region_code="
                            + regionCode
                            + "&order_by=id&next_page="
                            + pageIndex
                            + "&page_size=10&coord="
                            + longitude
                            + ","
                            + latitude});
        } catch (Exception e) {
            ((Exception) (e)).printStackTrace();
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators of the list.
     */
    final void refreshList() {
        ((XListView) listView).stopRefresh();
        ((XListView) listView).stopLoadMore();
    }

    /**
     * A collected row sends the removal and an uncollected row the addition, each logged as an
     * analytics event first; the flag itself is not changed here.
     */
    final void toggleFavorite(int index) {
        if ((Boolean) collectedFlags.get(index)) {
            MobclickAgent.onEvent(getActivity(), "MSUPDelete");
            removeFavoriteDish(index);
        } else {
            MobclickAgent.onEvent(getActivity(), "MSUPcollect");
            addFavoriteDish(index);
        }
    }

    /**
     * Chooses unlike or like from the row's liked flag, without changing the flag here.
     */
    final void toggleLike(int index) {
        if ((Boolean) likedFlags.get(index)) {
            unlikeComment(index);
        } else {
            likeComment(index);
        }
    }

    /**
     * Broadcasts a reLogin module request, then listens for relogin success. The receiver object
     * is reused, and any earlier registration is dropped before it is registered again.
     */
    final void registerReloginReceiver() {
        // No request went out, so the like/collect gate opens again.
        dataReady = true;
        // Asks for the reLogin module through an app broadcast, then listens for the
        // relogin.success action below.
        Intent newIntent = new Intent();
        newIntent.putExtra("module", "reLogin");
        newIntent.putExtra("send", "order");
        newIntent.setAction("tt.chi.customer.moduleComplete");
        getActivity().sendBroadcast(newIntent);

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("tt.chi.customer.relogin.success");
        if (reloginReceiver == null) {
            reloginReceiver = new LoginReceiver(this);
        } else {
            CommonFun.unregisterReceiver(getActivity(), reloginReceiver);
        }

        getActivity().registerReceiver(reloginReceiver, loginFilter);
    }

    @Override
    public void onDestroy() {
        // Only a receiver created by registerReloginReceiver needs removing.
        if (reloginReceiver != null) {
            CommonFun.unregisterReceiver(getActivity(), reloginReceiver);
        }
        super.onDestroy();
    }

    /**
     * With no fix, LocationPollTask is started to poll every 500 ms after a 100 ms delay. With a
     * fix, comments load at once if the region is known, otherwise the database error toast is
     * shown.
     */
    private void locateAndLoad() {
        if (((longitude < 0.0001 && longitude > -0.0001) && (latitude < 0.0001 && latitude > -0.0001))) {
            locationTimer = new Timer();
            locationTimer.schedule(new LocationPollTask(this), 100, 500);
        } else if (regionCode != -1) {
            loadComments();
        } else {
            CommonFun.myToast(getActivity(),
                    getString(R.string.datebase_error), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Decoded once and reused by the adapter as the placeholder for recycled rows.
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_black_image);

        // DBManager is opened and closed before the file is opened directly with SQLiteDatabase,
        // which is the connection findRegionCode uses.
        dbManager = new DBManager(getActivity());
        dbManager.openDatabase();
        dbManager.close();
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

        longitude = ((CustomApplication) getActivity().getApplication())
                .getLongitude();
        latitude = ((CustomApplication) getActivity().getApplication())
                .getLatitude();
        regionCode = findRegionCode(((CustomApplication) (getActivity()
                .getApplication())).getCity());

        // Remembered so that onResume can notice a change in login state.
        if (((CustomApplication) (getActivity().getApplication())).getIsLogin()) {
            loggedIn = true;
        }

        this.inflater = inflater;
        View rootView = this.inflater.inflate(R.layout.main_ms_listfragment,
                container, false);

        listView = (XListView) rootView
                .findViewById(R.id.listView_main_fragment);
        listView.setXListViewListener(this);

        // Shown only if no dialog is open; LocationTimeoutTask dismisses it after 10 s if it is
        // still set.
        if (progressDialog == null) {
            progressDialog = new SFProgrssDialog(getActivity(), "");
            progressDialog.show();
        }

        // 能否定位不确定，也需要马上进行一次操作
        locateAndLoad();
        // One-shot 10 s timeout, which LocationPollTask cancels if a fix arrives first.
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new LocationTimeoutTask(this), 10000);

        handler = new MainHandler(this);

        adapter = new DishListAdapter(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");

        // Only updates the remembered login state; nothing is reloaded here.
        boolean currentLoggedIn = ((CustomApplication) (getActivity().getApplication())).getIsLogin();
        if (currentLoggedIn != loggedIn) {
            loggedIn = currentLoggedIn;
        }
    }

    /**
     * Fresh load: back to page 0 with loadingMore set, after reading position and region again
     * from the application.
     */
    @Override
    public void showFirstState() {
        pageIndex = 0;
        loadingMore = true;

        longitude = ((CustomApplication) getActivity().getApplication()).getLongitude();
        latitude = ((CustomApplication) getActivity().getApplication()).getLatitude();

        regionCode = findRegionCode(((CustomApplication) (getActivity().getApplication())).getCity());

        loadComments();
    }

    public int firstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    /**
     * Does nothing while autoRefresh is false; otherwise it reloads the current page and shows the
     * progress dialog if none is open.
     */
    public void showProgressAndLoad() {
        if (autoRefresh) {
            if (progressDialog == null) {
                progressDialog = new SFProgrssDialog(getActivity(), "");
                progressDialog.show();
            }
            loadComments();
        }
    }

    /**
     * Loads with loadingMore cleared and pageIndex left as it is, after reading position and
     * region again.
     */
    @Override
    public void showSecondState() {
        loadingMore = false;
        longitude = ((CustomApplication) getActivity().getApplication()).getLongitude();
        latitude = ((CustomApplication) getActivity().getApplication()).getLatitude();
        regionCode = findRegionCode(((CustomApplication) (getActivity().getApplication())).getCity());

        loadComments();
    }

    /**
     * Queues a download of the image for id with imagetype 3; what 1 matches MainHandler's case
     * that sets the result as the view's image content, as used for user avatars.
     */
    public void preloadDishImage(ImageView placeholderImage, String id,
                                 String rankVersion) {
        EatClassBackMsg d = new EatClassBackMsg();
        d.what = 1;
        d.arg1 = 0;
        d.h = handler;
        d.activity = getActivity();

        d.imageView = placeholderImage;
        d.imagetype = 3;
        d.image_ver = rankVersion;

        BitmapPreDownload bitmapPreDownload = new BitmapPreDownload();
        bitmapPreDownload.PreDownloadPath(id, d, false);
    }

    /**
     * Queues a download; what 2 matches MainHandler's case that sets the result as the view
     * background and tracks it in the view's ImageCacheHolder. With needEateryImage, the second id
     * and version (the dish ones, in the adapter's call) go along with imagetype 2; without it,
     * imagetype 1 and no second id.
     */
    public void preloadCommentImage(ImageView placeholderImage, String id, String dishImageVersion, String eateryId, String eateryImageVersion, boolean needEateryImage) {
        EatClassBackMsg d = new EatClassBackMsg();
        d.what = 2;
        d.arg1 = 0;
        d.h = handler;
        d.activity = getActivity();
        d.imageView = placeholderImage;
        d.image_ver = dishImageVersion;

        if (needEateryImage) {
            d.imagetype = 2;
            d.pinglun_par_url = eateryId;
            d.pinglun_par_type = 1;
            d.pinglun_par_ver = eateryImageVersion;
        } else {
            d.imagetype = 1;
        }
        BitmapPreDownload bitmapPreDownload = new BitmapPreDownload();
        bitmapPreDownload.PreDownloadPath(id, d, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent arg2) {

        // Handles only the dish detail result (request 17, result 1): "type" 0 clears and 1 sets
        // the collected flag of row "pos", other values leave it unchanged, and the list is
        // redrawn in every case. The data Intent must be non-null here.
        if (requestCode == 17 && resultCode == 1) {
            int status = arg2.getIntExtra("type", -1);
            int selectedPos = arg2.getIntExtra("pos", 0);
            if (status == 0) {
                collectedFlags.set(selectedPos, false);
            } else if (status == 1) {
                collectedFlags.set(selectedPos, true);
            }
            adapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, arg2);
    }

}
