/*
 * Plain holder of public fields for settings and session state, with no behavior of its own. Any
 * code that loads or saves it must read or write each field itself. Until assigned, booleans are
 * false, numbers are 0 and strings are null.
 */
package tt.chi.customer.commonfunction;

public class PreferencesData {
    public String sysConfig;
    public String upPhotoToQiNiu;
    public String userJson;
    public String username;

    public String qqUid;
    public String weixinUid;

    public boolean weiboBind;
    public boolean weixinBind;
    public boolean qqBind;
    public boolean phoneBind;
    public boolean useWeixinLogin;
    public boolean ignore;

    public String firstEnter;
    public String bearerToken;
    public String version;
    public String city;
    public String latitude;
    public String longitude;
    public int loginType;
    public String phoneNum;
    public int eateryAllNumber;
    public long tokerTimer;
    public String pinlunPhoto;
    public boolean bPushAudioSwitch;// 语音服务开关

    public boolean isLogin;
    public String currentOrder;



}
