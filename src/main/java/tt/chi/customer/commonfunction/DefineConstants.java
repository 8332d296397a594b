/*
 * Collects app-wide constants in one interface: the server address and protocol version, result
 * codes, broadcast action strings, share text, image encoding settings, storage paths, and
 * parallel lookup tables for the price and distance filters. Code reads them as static fields, and
 * a class that implements the interface can use them without a prefix.
 */
package tt.chi.customer.commonfunction;

import android.graphics.Bitmap;

public interface DefineConstants {

    public final static String ServiceName = "https://api.foodapp.example";
    public final static String OauthVersion = "2.0";
    public final static int WEB_CONNECT_SUCCESS = 0;
    public final static int NULL_CURRENT_ORDER = 3007;

    public final static String Weixin_App_ID = "YOUR_WEIXIN_APP_ID";
    public final static String Weibo_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public final static String Weibo_REDIRECT_URL = "http://sns.foodapp.example/sina2/callback";

    public final static String QQ_ID = "YOUR_QQ_APP_ID";
    /**
     * Each action string is distinct and sits under the app package prefix, so a receiver can tell
     * them apart; two entries with the same value would be indistinguishable to any listener.
     */
    public final static String BroadcaseToAppDefine = "tt.chi.customer.moduleComplete";
    public final static String BroadcaseLogIn = "tt.chi.customer.moduleLogIn";
    public final static String BroadcaseLogOff = "tt.chi.customer.moduleLogOff";
    public final static String BroadcaseUpdateConfig = "tt.chi.customer.configupdata";
    public final static String BroadcaseWeiBoSnsAccontStatusChanged = "tt.chi.customer.weibosnsaccount.change";
    public final static String BroadcaseWeiboSnsAccountNumChanged = "tt.chi.customer.weibosnsaccount.num_changed";
    public final static String BroadcasePhoneSnsAccontChanged = "tt.chi.customer.phonesnsaccount.change";
    public final static String BroadcaseLogout = "tt.chi.customer.moduleLogout";
    public final static String BroadcasePushMessage = "tt.chi.customer.PushMessage";
    public final static String BroadcaseMainActivity = "tt.chi.customer.mainactivity";


    public final static String BC_Relogin_Success = "tt.chi.customer.relogin.success";


    /**
     * The concatenation yields one comma-separated list with no spaces, fixed at compile time, so
     * entries must keep exactly this comma format.
     */
    public final static String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    public final static String SHARE_STRING_USER = "想要搜罗全城美食吗？快来下载吃饭饭app吧，下载地址";
    public final static String APP_FOR_USER_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer";

    public final static String APP_FOR_CANGUAN_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.molecularmob.eatery";
    public final static String WeiBoID = "YOUR_WEIBO_ACCOUNT_ID";
    public final static String FenZiYiDongWeiBoID = "YOUR_COMPANY_WEIBO_ACCOUNT_ID";

    /**
     * RGB_565 stores two bytes per pixel and no alpha channel, so images kept in this format lose
     * transparency but use half the memory of ARGB_8888.
     */
    public final static Bitmap.Config ImageCompressRGB = Bitmap.Config.RGB_565;
    /**
     * On the 0 to 100 quality scale that Bitmap.compress accepts, 70 trades some detail for
     * smaller files.
     */
    public final static int ImageCompressQuality = 70;
    public final static int SdcardFreeMB_ForCash = 30;
    /**
     * Relative paths end with a slash and have no leading one, so they can be appended to
     * FileUtils.getSDCardRoot(), which already ends with a separator.
     */
    public final static String CrashLogSavePath = "eat/log/";


    /**
     * Image kinds are consecutive from 0 to 3, so they can also serve as array indexes.
     */
    public final static int IMAGE_EATERY = 0;
    public final static int IMAGE_DISH = 1;
    public final static int IMAGE_COMMENT = 2;
    public final static int IMAGE_MAN = 3;

    public final static String BitmapSavePath = "eat/image/";
    public final static String BitmapSavePathSmall = "small/";


    public final static String NotNetWorkString = "无法连接网络，请稍后重试！";
    public final static String Location_DataPath = "/data/data/tt.chi.customer/databases/pms";
    /**
     * The database file lies inside the Location_DataPath directory, so that directory has to
     * exist before the file can be created.
     */
    public final static String Location_DataDB = "/data/data/tt.chi.customer/databases/pms/data.db";
    public final static String ImageNamHash = "__";

    /**
     * The three price arrays are parallel, with 7 entries each and read at the same index: index 3
     * shows "30-50" and maps to 30f to 50f. Index 0 has both bounds at 0, and the last entry uses
     * 100000 as an open upper bound, so any new range must be added to all three arrays.
     */
    public final static String PriceShow[] = {"不限", "20以下", "20-30", "30-50", "50-100", "100-200", "200以上"};
    public final static float PriceStart[] = {0.0f, 0.0f, 20.0f, 30f, 50f, 100f, 200f};
    public final static float PriceEnd[] = {0.0f, 20f, 30f, 50f, 100f, 200f, 100000f};

    /**
     * Both distance arrays have 19 entries read at the same index, in metres: "1.5KM" at index 5
     * maps to 1500. The first entry and the last, whole-city entry both map to 0.
     */
    public final static String DistanceShow[] = {"0", "250M", "500M", "800M", "1KM", "1.5KM", "2KM", "2.5KM", "3KM", "3.5KM", "4KM", "5KM", "6KM", "7KM", "8KM", "10KM", "12KM", "15KM", "全城"};
    public final static int DistanceInt[] = {0, 250, 500, 800, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 5000, 6000, 7000, 8000, 10000, 12000, 15000, 0};
}
