/*
 * Keeps one process-wide copy of the app's stored settings and login state. The first getInstance
 * call reads every key from the private preference file "perference" into a PreferencesData
 * object. All getters and setters then read and change that object in memory only. Nothing reaches
 * storage until updateData writes every field back in one batch, so callers set values first and
 * then call updateData. The loaded object sits in a static field, shared by everyone who holds the
 * instance or the result of getPreferencesData.
 */
package tt.chi.customer.commonfunction;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigData {

    private static ConfigData instance = null;
    /**
     * Filled only by the constructor, so it stays null until the first getInstance call; every
     * accessor below dereferences it.
     */
    private static PreferencesData configEntity = null;

    /**
     * Repeats the null check under the class lock so that, when two threads both see a null
     * instance in getInstance, only the first to enter builds it and the second reuses it.
     */
    private static synchronized void syncInit(Context context) {
        if (instance == null) {
            instance = new ConfigData(context);
        }
    }

    /**
     * The context is used only on the first call, when the preferences are loaded; later calls
     * ignore it and return the same object.
     */
    public static ConfigData getInstance(Context context) {
        if (instance == null) {
            syncInit(context);
        }
        return instance;
    }

    private ConfigData(Context context) {
        configEntity = new PreferencesData();
        // This file name and mode must match the ones in updateData, or saved values would not be
        // found on the next load.
        SharedPreferences share = context.getSharedPreferences("perference", context.MODE_PRIVATE);

        // Each default applies when the key is absent, as on first launch: counts and the token
        // time start at 0, loginType at -1, and the login and binding flags at false.
        configEntity.eateryAllNumber = share.getInt("eateryAllNumber", 0);//我要吃的饭的总个数
        configEntity.username = share.getString("username", "");
        // A missing version yields the four-letter string "null", not a null reference, so a null
        // check on getVersion is false even before any version is saved.
        configEntity.version = share.getString("version", "null");
        configEntity.ignore = share.getBoolean("ignore", false);
        // The key is "BearerToken" with a capital B while the field is bearerToken; updateData
        // writes the same key.
        configEntity.bearerToken = share.getString("BearerToken", "");
        configEntity.tokerTimer = share.getLong("tokerTimer", 0);//token请求时间戳
        configEntity.loginType = share.getInt("loginType", -1);
        configEntity.userJson = share.getString("userJson", null);//user的json
        configEntity.currentOrder = share.getString("currentOrder", null);//当前用户的订单号
        configEntity.pinlunPhoto = share.getString("pinlunPhoto", null);//用户评论的图片
        // Coordinates are kept as strings; with nothing saved, String.valueOf gives "118.78333"
        // and "32.05", and city defaults to 南京市.
        configEntity.longitude = share.getString("longitude", String.valueOf(118.78333));
        configEntity.latitude = share.getString("latitude", String.valueOf(32.05));
        configEntity.city = share.getString("city", "南京市");

        configEntity.isLogin = share.getBoolean("isLogin", false);
        configEntity.weiboBind = share.getBoolean("weiboBind", false);
        configEntity.qqBind = share.getBoolean("qqBind", false);
        configEntity.weixinBind = share.getBoolean("weixinBind", false);
        configEntity.phoneBind = share.getBoolean("phoneBind", false);
        configEntity.useWeixinLogin = share.getBoolean("useWeixinLogin", false);
        configEntity.qqUid = share.getString("qqUid", null);
        configEntity.weixinUid = share.getString("weixinUid", null);
        configEntity.phoneNum = share.getString("phoneNum", null);
        configEntity.sysConfig = share.getString("sysConfig", null);
        // Defaults to the text "[]" rather than null, so this value is a non-null string before
        // anything is saved.
        configEntity.upPhotoToQiNiu = share.getString("upPhotoToQiNiu", "[]");
        // Read from the key pushAudioSwitch and, unlike the other flags, defaults to true.
        configEntity.bPushAudioSwitch = share.getBoolean("pushAudioSwitch", true);
        configEntity.firstEnter = share.getString("firstEnter", null);
    }

    /**
     * Copies every in-memory field into the same file; setter changes survive a restart only if
     * this runs after them.
     */
    public void updateData(Context context) {
        SharedPreferences share = context.getSharedPreferences("perference", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();

        editor.putInt("eateryAllNumber", configEntity.eateryAllNumber);
        editor.putString("username", configEntity.username);
        editor.putString("BearerToken", configEntity.bearerToken);
        editor.putString("version", configEntity.version);
        editor.putBoolean("ignore", configEntity.ignore);
        editor.putLong("tokerTimer", configEntity.tokerTimer);
        editor.putInt("loginType", configEntity.loginType);
        // Android's Editor treats putString with null as removing the key, so a field set to null
        // here is read back at its load default next time: a null city comes back as 南京市 and a
        // null version as "null".
        editor.putString("pinlunPhoto", configEntity.pinlunPhoto);
        editor.putString("userJson", configEntity.userJson);
        editor.putString("currentOrder", configEntity.currentOrder);
        editor.putString("longitude", configEntity.longitude);
        editor.putString("latitude", configEntity.latitude);
        editor.putString("city", configEntity.city);

        editor.putBoolean("isLogin", configEntity.isLogin);
        editor.putBoolean("weiboBind", configEntity.weiboBind);
        editor.putBoolean("qqBind", configEntity.qqBind);
        editor.putBoolean("weixinBind", configEntity.weixinBind);
        editor.putBoolean("phoneBind", configEntity.phoneBind);
        editor.putBoolean("useWeixinLogin", configEntity.useWeixinLogin);
        editor.putString("qqUid", configEntity.qqUid);
        editor.putString("weixinUid", configEntity.weixinUid);
        editor.putString("phoneNum", configEntity.phoneNum);
        editor.putString("sysConfig", configEntity.sysConfig);
        editor.putString("upPhotoToQiNiu", configEntity.upPhotoToQiNiu);
        editor.putBoolean("pushAudioSwitch", configEntity.bPushAudioSwitch);
        editor.putString("firstEnter", configEntity.firstEnter);


        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // it returns without waiting and reports no failure.
        editor.apply();
    }

    /**
     * Returns the shared object itself, so changes made through it are seen by the getters here
     * and saved by the next updateData.
     */
    public PreferencesData getPreferencesData() {
        return configEntity;
    }

    public int getEateryAllNumber() {
        return configEntity.eateryAllNumber;
    }

    public void setEateryAllNumber(int eateryAllNumber) {
        configEntity.eateryAllNumber = eateryAllNumber;
    }

    public String getUserName() {
        return configEntity.username;
    }

    public void setUserName(String username) {
        configEntity.username = username;
    }

    /**
     * The Boolean argument is unboxed into the field, so passing null throws NullPointerException.
     */
    public void setIgnore(Boolean ignore) {
        configEntity.ignore = ignore;
    }

    public boolean getIgnore() {
        return configEntity.ignore;
    }


    public void setVersion(String version) {
        configEntity.version = version;
    }

    public String getVersion() {
        return configEntity.version;
    }

    public void setBearerToken(String token) {
        configEntity.bearerToken = token;
    }

    public String getBearerToken() {
        return configEntity.bearerToken;
    }

    public void setTokerTimer(long tokerTimer) {
        configEntity.tokerTimer = tokerTimer;
    }

    /**
     * Boxes the stored long; with nothing saved the result is 0.
     */
    public Long getTokerTimer() {
        return configEntity.tokerTimer;
    }

    public void setLoginType(int loginType) {
        configEntity.loginType = loginType;
    }

    public int getLoginType() {
        return configEntity.loginType;
    }

    public void setUserJson(String userJson) {
        configEntity.userJson = userJson;
    }

    public String getUserJson() {
        return configEntity.userJson;
    }

    public void setCurrentOrder(String currentOrder) {
        configEntity.currentOrder = currentOrder;
    }

    public String geCurrentOrder() {
        return configEntity.currentOrder;
    }

    public void setPinlunPhoto(String pinlunPhoto) {
        configEntity.pinlunPhoto = pinlunPhoto;
    }

    public String getPinlunPhoto() {
        return configEntity.pinlunPhoto;
    }

    public void setLongitude(String longitude) {
        configEntity.longitude = longitude;
    }

    public String getLongitude() {
        return configEntity.longitude;
    }

    public void setLatitude(String latitude) {
        configEntity.latitude = latitude;
    }

    public String getLatitude() {
        return configEntity.latitude;
    }

    public void setCity(String city) {
        configEntity.city = city;
    }

    public String getCity() {
        return configEntity.city;
    }

    public boolean getConIsLogin() {
        return configEntity.isLogin;
    }

    public void setConIsLogin(boolean login) {
        configEntity.isLogin = login;
    }

    public boolean getWeiboBind() {
        return configEntity.weiboBind;
    }

    public void setWeiboBind(boolean weiboBind) {
        configEntity.weiboBind = weiboBind;
    }

    public boolean getQqBind() {
        return configEntity.qqBind;
    }

    public void setQqBind(boolean qqBind) {
        configEntity.qqBind = qqBind;
    }

    public boolean getWeixinBind() {
        return configEntity.weixinBind;
    }

    public void setWeixinBind(boolean weixinBind) {
        configEntity.weixinBind = weixinBind;
    }

    public boolean getPhoneBind() {
        return configEntity.phoneBind;
    }

    public void setPhoneBind(boolean phoneBind) {
        configEntity.phoneBind = phoneBind;
    }

    public boolean getUseWeinxinLogin() {
        return configEntity.useWeixinLogin;
    }

    public void setUseWeixinLogin(boolean weixinLogin) {
        configEntity.useWeixinLogin = weixinLogin;
    }

    public String getQquid() {
        return configEntity.qqUid;
    }

    public void setQquid(String qqUid) {
        configEntity.qqUid = qqUid;
    }

    public String getWeixinUid() {
        return configEntity.weixinUid;
    }

    public void setWeixinUid(String weixinUid) {
        configEntity.weixinUid = weixinUid;
    }

    public String getPhoneNum() {
        return configEntity.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        configEntity.phoneNum = phoneNum;
    }

    public String getSysConfig() {
        return configEntity.sysConfig;
    }

    public void setSysConfig(String sysConfig) {
        configEntity.sysConfig = sysConfig;
    }

    public String getUpPhotoToQiNiu() {
        return configEntity.upPhotoToQiNiu;
    }

    public void setUpPhotoToQiNiu(String upPhotoToQiNiu) {
        configEntity.upPhotoToQiNiu = upPhotoToQiNiu;
    }

    /**
     * Like every setter here, this changes memory only; updateData saves it under the key
     * pushAudioSwitch.
     */
    public void setPushAudioStatus(boolean open) {
        configEntity.bPushAudioSwitch = open;
    }

    public boolean getPushAudioStatus() {
        return configEntity.bPushAudioSwitch;
    }

    /**
     * Stored as a string, and null until one is saved.
     */
    public void setFistEnterStatus(String firstEnter) {
        configEntity.firstEnter = firstEnter;
    }

    public String getFirstEnterStatus() {
        return configEntity.firstEnter;
    }
}
