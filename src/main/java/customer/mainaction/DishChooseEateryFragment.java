package customer.mainaction;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DBManager;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * Shows a pull-to-refresh, paged list of eateries near the user's stored position and city, kept
 * in parallel lists indexed by row. onCreateView opens the local database, wires the list to
 * EateryRefreshListener, EateryListAdapter2 and EateryItemClickListener2, and does the first load.
 * loadEateries resolves the city to a region code and sends a GET whose reply
 * EateryListResponseHandler parses into the lists, advancing pageIndex. Row images are fetched
 * through loadEateryImage, and their results come back through imageHandler.
 */
public class DishChooseEateryFragment extends Fragment implements DefineConstants
{
    LayoutInflater inflater;
    PullToRefreshListView listView;
    BaseAdapter adapter;
    /**
     * Page number sent as next_page; set to 0 by a pull-down or a silent reload after a move, and
     * raised by one after each non-empty page.
     */
    int pageIndex;

    TextView emptyView;//数据空的时候显示的

    double longitude = 0;
    double latitude = 0;
    /**
     * Position of the last successful load; the response handler sets these, and silent reloads
     * compare against them.
     */
    double lastLongitude = 0, lastLatitude = 0;
    /**
     * The lists in this group and the next five are parallel: index i in each belongs to the same
     * eatery, and the response handler appends to all six together.
     */
    ArrayList eateryIds = new ArrayList();
    ArrayList eateryNames = new ArrayList();
    ArrayList eateryAddresses = new ArrayList();
    ArrayList seatCounts = new ArrayList();//餐位数
    ArrayList distances = new ArrayList();//距离
    ArrayList imageVers = new ArrayList();

    private DBManager dbManager;
    private SQLiteDatabase database;
    private File dbFile = new File("/data/data/tt.chi.customer/databases/pms/data.db");

    private int regionCode;

    private Handler imageHandler = null;

    /**
     * Returns the code_id of the last addresscode row whose name equals the city, or -1 when no
     * row matches; the cursor is closed before returning.
     */
    private int queryRegionCode(String city) {
        Cursor cursor = null;
        int result = -1;
        cursor = database.rawQuery("select * from addresscode where name=?", new String[]{city});
        if(cursor != null) {
            while (cursor.moveToNext()) {
                int Id = cursor.getInt(cursor.getColumnIndex("code_id"));
                result = Id;
            }
            cursor.close();
        }
        return result;
    }

    private static DishChooseEateryFragment instance = null;

    /**
     * Hands out one shared fragment, creating it on the first call and returning that same object
     * afterwards.
     */
    public static DishChooseEateryFragment getInstance()
    {
        if (instance == null) {
            instance = new DishChooseEateryFragment();
        }


        return instance;
    }


    /**
     * 加载照片
     */
    final void loadEateryImage(ImageView EateryIV, String eateryId, String imageVer) {
        // Packs the target ImageView, the handler and the image version into the message; what = 1
        // is the case EateryImageHandler acts on.
        EatClassBackMsg imageMsg = new EatClassBackMsg();

        imageMsg.what = 1;
        imageMsg.arg1 = 0;
        // imageHandler is only set in onCreateView, so this relies on rows being drawn after the
        // view exists.
        imageMsg.h = imageHandler;
        imageMsg.activity = getActivity();
        imageMsg.imageView = EateryIV;
        imageMsg.imagetype = 0;
        imageMsg.image_ver = imageVer;

        BitmapPreDownload bper = new BitmapPreDownload();
        bper.PreDownloadPath(eateryId, imageMsg, false);
    }

    public void loadEateries(boolean silence) {
        // Position and region are re-read from the application on every call, so a load always
        // uses the latest known location.
        longitude = ((CustomApplication)getActivity().getApplication()).getLongitude();
        latitude = ((CustomApplication)getActivity().getApplication()).getLatitude();

        regionCode = queryRegionCode(((CustomApplication) getActivity().getApplication()).getCity());
        if (regionCode != -1) {
            // && binds tighter than ||, so a non-silent call always loads, and a silent one loads
            // only if longitude moved by at least 0.0001 and latitude by at least 0.001; for
            // example, moves of 0.0002 and 0.002 reload, but 0.0002 and 0.0005 do not.
            if (!silence || !(Math.abs(longitude - lastLongitude) < 0.0001) && !(Math.abs(latitude - lastLatitude) < 0.001)) {
                // After a move the list starts again from its first page around the new position.
                if (silence)
                    pageIndex = 0;
                WebServiceConnectGet connectGet;

                connectGet = new WebServiceConnectGet(new EateryListResponseHandler(this), getActivity());
                try {
                    // Asks for 10 eateries per page sorted by distance, with the position sent as
                    // longitude,latitude.
                    connectGet.execute("/c/explore/search_eateries?region_code=" + regionCode + "&type=1&" + "coord=" + longitude + "," + latitude + "&order_by=distance&page_size=10&next_page=" + pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.dish_choose_eatery, container, false);
        dbManager = new DBManager(getActivity());
        // The database is opened and closed through DBManager, then opened again from dbFile;
        // queryRegionCode reads through this later handle.
        dbManager.openDatabase();
        dbManager.close();
        database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        RelativeLayout topBar = (RelativeLayout) view.findViewById(R.id.layout_dish_chooseEatery_title);
        ImageView backText = (ImageView) view.findViewById(R.id.imageView_dish_chooseEatery_title_back);
        TextView sureText = (TextView) view.findViewById(R.id.textView_dish_chooseEatery_title_sure);
        emptyView = (TextView) view.findViewById(R.id.tv_data_null);

        backText.setVisibility(View.GONE);
        // API 16 and later take setBackground; older versions only have setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            topBar.setBackground(((CustomApplication) getActivity().getApplication()).getDrawableMainTileBackGround());

        } else {
            topBar.setBackgroundDrawable(((CustomApplication) getActivity().getApplication()).getDrawableMainTileBackGround());

        }

        sureText.setOnClickListener(new SearchClickListener(this));

        listView = (PullToRefreshListView) view.findViewById(R.id.listView_dish_chooseEatery);
        // BOTH allows pull-down to reload and pull-up to fetch the next page; the response handler
        // narrows this when a page comes back short.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new EateryRefreshListener(this));

        adapter = new EateryListAdapter2(this);
        imageHandler = new EateryImageHandler(this);

        longitude = ((CustomApplication)getActivity().getApplication()).getLongitude();
        latitude = ((CustomApplication)getActivity().getApplication()).getLatitude();
        String city = ((CustomApplication)getActivity().getApplication()).getCity();
        // With no region code for the city nothing is requested, and the list stays empty with
        // only an error toast.
        if (queryRegionCode(city) != -1) {
            regionCode = queryRegionCode(city);
            loadEateries(false);
        }
        else {
            CommonFun.myToast(getActivity(), getString(R.string.datebase_error),
                    Toast.LENGTH_SHORT);
        }
        listView.setOnItemClickListener(new EateryItemClickListener2(this));

        return view;
    }

    /**
     * Called by DishMainList when the tab is shown again: reloads only if the position moved.
     */
    public void setShown(boolean shown) {
        // A false value does nothing; a true value goes through the silent, movement-checked path
        // of loadEateries.
        if (shown)
            loadEateries(true);
    }
}
