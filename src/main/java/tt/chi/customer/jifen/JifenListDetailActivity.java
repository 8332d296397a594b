/*
 * Paged list of point records. loadCredits sends a GET to /bc/credits with the nextId cursor and a
 * page size of 20, and JifenListDetailHandler receives the reply. Pulling up at the list's end
 * runs DetailRefreshListener. getTypeLabel turns a record's type code into a localized label. The
 * first page loads in onCreate behind a progress dialog.
 */
package tt.chi.customer.jifen;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

public class JifenListDetailActivity extends Activity {
    private final int pageSize = 20;
    /**
     * These constants are the type codes matched in getTypeLabel. Each is a compile-time constant
     * so it can serve as a switch case label.
     */
    private final String actOrderType = "ActOrder";
    private final String refByType = "RefBy";
    private final String referType = "Refer";
    private final String commDishType = "CommDish";
    private final String commEateryType = "CommEatery";
    private final String uploadPhotoType = "UploadPhoto";
    private final String recommCustomerType = "RecommCustomer";
    private final String recommEateryType = "RecommEatery";
    private final String actReplyType = "ActReply";
    private final String actLikeType = "ActLike";
    private final String snsShareType = "SnsShare";
    private final String checkinType = "Checkin";
    private final String adoptPhotoType = "AdoptPhoto";
    PullToRefreshListView listView;
    JifenListDetailAdapter listAdapter;
    JifenListDetailViewHolder creditAdapter;
    private TextView pointRuleView = null;
    ArrayList items = new ArrayList();
    SFProgrssDialog progressDialog = null;
    /**
     * Cursor sent as next_id; 0 asks for the first page, giving
     * "/bc/credits?next_id=0&page_size=20".
     */
    Long nextId = 0l;

    /**
     * Returns null for a null or unrecognized type. For example, "Checkin" gives the user_checkin
     * string and "Foo" gives null.
     */
    String getTypeLabel(String type) {
        String typeStr = null;
        if (type != null) {
            switch (type) {
                case actOrderType:
                    typeStr = getString(R.string.action_order);
                    break;
                case refByType:
                    typeStr = getString(R.string.referby_credit);
                    break;
                case referType:
                    typeStr = getString(R.string.refer_credit);
                    break;
                case commDishType:
                    typeStr = getString(R.string.comment_dish);
                    break;
                case commEateryType:
                    typeStr = getString(R.string.comment_eatery);
                    break;
                case uploadPhotoType:
                    typeStr = getString(R.string.upload_photo);
                    break;
                case recommCustomerType:
                    typeStr = getString(R.string.recomm_customer);
                    break;
                case recommEateryType:
                    typeStr = getString(R.string.recomm_eatery);
                    break;
                case actReplyType:
                    typeStr = getString(R.string.action_reply);
                    break;
                case actLikeType:
                    typeStr = getString(R.string.action_like);
                    break;
                case snsShareType:
                    typeStr = getString(R.string.sns_share);
                    break;
                case checkinType:
                    typeStr = getString(R.string.user_checkin);
                    break;
                case adoptPhotoType:
                    typeStr = getString(R.string.adpot_photo);
                    break;
                default:
                    break;
            }
        }
        return typeStr;
    }

    void loadCredits(boolean isLoad) {
        // True shows a new progress dialog; false fetches with no dialog.
        if (isLoad) {
            progressDialog = new SFProgrssDialog(this, "");
            progressDialog.show();
        }
        try {
            WebServiceConnectGet creditsGet = new WebServiceConnectGet(new
                    JifenListDetailHandler(this), this
            );

            String path = String.format("/bc/credits?next_id=%s&page_size=20", nextId);
            creditsGet.execute(new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_list_activity);
        CustomApplication app = (CustomApplication) getApplication();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            layout.setBackground(app.getDrawableMainTileBackGround());
        else
            layout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
        pointRuleView = (TextView) findViewById(R.id.point_rule);
        pointRuleView.setOnClickListener(new RulesClickListener(this));
        ImageView imageView = (ImageView) findViewById(R.id.imageview_bak);
        imageView.setOnClickListener(new CloseDetailListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.listView_mycate);
        // Only pulling up from the bottom of the list triggers the refresh listener, which suits
        // loading further pages.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new DetailRefreshListener(this));
        listAdapter = new JifenListDetailAdapter(this);
        // The initial load runs after the list and its listener are set up.
        loadCredits(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
