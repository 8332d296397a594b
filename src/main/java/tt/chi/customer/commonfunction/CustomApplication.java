/*
 * Holds process-wide app state and starts shared services when the process launches. onCreate
 * registers an activity-lifecycle hook that clears notifications, prepares the local address
 * database, installs the crash handler and starts periodic location updates. It also copies the
 * login and account-binding flags from ConfigData into static fields. Most setters write the
 * static field and then persist it through ConfigData, so the in-memory and stored copies change
 * together, while getters mostly read only the static field. Coordinates, city and image-host
 * values are filled lazily from ConfigData or the stored system-config JSON while unset, and one
 * shared HTTP client is built on first request.
 */
package tt.chi.customer.commonfunction;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.pushService.MessageReceiver;

public class CustomApplication extends Application {

	/**
	 * Login and binding flags start at these defaults and are overwritten from ConfigData in
	 * onCreate; their setters persist every change.
	 */
	private static boolean isLogin = false;      
	private static HttpClient httpClient = null; 
	private static String qqUid ;
	private static String weixinUid;
	private static String phoneNum;
	/**
	 * Both queues are shared across threads through their getters; nothing in this class adds to
	 * them or drains them.
	 */
	private static ConcurrentLinkedQueue<String[]> pushQueue = new ConcurrentLinkedQueue<String[]>();
	private static ConcurrentLinkedQueue<EatClassBackMsg> download = new ConcurrentLinkedQueue<EatClassBackMsg>();
	public static boolean isNeedFinish = true;
	/**
	 * Stays -1 until onCreate loads the stored login type.
	 */
	private static int loginType = -1;
	private static boolean weiboBind = false;
	private static boolean qqBind = false;
	private static boolean weixinBind = false;
	private static boolean phoneBind = false;
	private static boolean useWeixinLogin = true;
   /**
    * Zero means no position is known yet: the getters then fall back to the stored coordinate, and
    * the location listener uses zero to recognise the first fix.
    */
   private static double longitude = 0;
   private static double latitude = 0;
   private static String city = null;
   private static Context context = null;
   /**
    * Reset to true each time the shared HTTP client is built, and exposed through isAdd_cookieHead
    * and setAdd_cookieHead.
    */
   private static boolean add_cookieHead = true;
	/**
	 * Host URL and file-name prefix for each image category; getImageUrl fills them from the
	 * system config, and they stay null until it parses them.
	 */
	private static String avatar_imgUrl = null;
	private static String eatery_imgUrl = null;
	private static String dish_imgUrl = null;
	private static String comment_imgUrl = null;
	private static String avatar_dir = null;
	private static String eatery_dir = null;
	private static String dish_dir = null;
	private static String comment_dir = null;
   
	private static DBManager dbHelper;
	/**
	 * Opened in onCreate from gpsPath and used by queryCityCode and queryProvince.
	 */
	private static SQLiteDatabase database;
	private static File gpsPath = new File("/data/data/tt.chi.customer/databases/pms/data.db");// 数据库路径
	
	/**
	 * Each default bitmap is decoded on first request and then reused by this instance.
	 */
	private Bitmap eatery_default_image = null;
	private Bitmap dish_default_image = null;
	private Bitmap man_default_image = null;
	/**
	 * Copied from the config's exipired_at value whenever getImageUrl parses a config; 0 until
	 * then.
	 */
	private long config_exipired_ts = 0;
	private boolean isGetJifen = true;

	/**
	 * Socket factory for the https scheme that takes its sockets from its own TLS context instead
	 * of from the parent. Both createSocket forms delegate to that context, so layered and plain
	 * socket creation go the same way.
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

   @Override
   public void onCreate() {
       super.onCreate();
       // Only the resume and save-instance-state hooks do anything; the other hooks are left
       // empty.
       registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){
           @Override
           public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

           }

           @Override
           public void onActivityStarted(Activity activity) {

           }

           @Override
           public void onActivityResumed(Activity activity) {
               // Whenever any activity comes to the front, the receiver's counter is reset and
               // every notification this app has posted is removed.
               MessageReceiver.count = 0;
               NotificationManager nom = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
               nom.cancelAll();
           }

           @Override
           public void onActivityPaused(Activity activity) {

           }

           @Override
           public void onActivityStopped(Activity activity) {

           }

           @Override
           public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
               Log.v("CustomApplication","onActivityResumed");
           }

           @Override
           public void onActivityDestroyed(Activity activity) {

           }

       });

       // 检查数据库版本是否一致，文件是否存在
       dbHelper = new DBManager(CustomApplication.this);// 打开本地数据库
       dbHelper.openDatabase(); // 检测是否需要升级数据库操作
       dbHelper.close(); // 关闭数据库
       // The handle kept for the address-code queries is opened straight from the gpsPath file,
       // after DBManager has had its open-and-close pass over it.
       database = SQLiteDatabase
               .openOrCreateDatabase(gpsPath, null);// 查询时默认为可读可写数据库
       
       CrashHandler crashHandler = CrashHandler.getInstance();
       // 注册crashHandler
       crashHandler.init(getApplicationContext());
      
       
       
       //在使用SDK各组件之前初始化context信息，传入ApplicationContext  
       SDKInitializer.initialize(this);  
       BDLocationListener myListener = new MyLocationListenner();  
       LocationClientOption option = new LocationClientOption();
       
       LocationClient mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
       
       

      // Address lookup is turned on so each fix carries a city name, which the listener needs for
      // its push tags; coordinates are returned in the gcj02 system.
      option.setIsNeedAddress(true);
      option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
      option.setCoorType("gcj02");
      option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
       mLocationClient.setLocOption(option);
       
       mLocationClient.registerLocationListener( myListener );    //注册监听函数
       if (mLocationClient != null && !mLocationClient.isStarted()) {  
           mLocationClient.start();  
        }  
       // The coordinate and city getters lock on context, so they depend on this assignment having
       // run.
       context = this;
       ConfigData configData = ConfigData.getInstance(context);
       
       // Restores the persisted login and binding state into the static fields, so the getters
       // answer correctly from startup.
       isLogin         = configData.getConIsLogin();
       loginType       = configData.getLoginType();
       weiboBind       = configData.getWeiboBind();
       qqBind          = configData.getQqBind();
       weixinBind      = configData.getWeixinBind();
       phoneBind       = configData.getPhoneBind();
       useWeixinLogin  = configData.getUseWeinxinLogin();
       qqUid           = configData.getQquid();
       weixinUid       = configData.getWeixinUid();
       phoneNum        = configData.getPhoneNum();
       // Fills the image fields from the last stored system config; if none is stored, getImageUrl
       // does nothing and the fields stay null.
       getImageUrl(getSysConfigJson());
   }

	public void getImageUrl(JSONObject mSysConfig){
		if(mSysConfig != null){
			try {
				JSONObject jsonObject_qiniu   = mSysConfig.getJSONObject("qiniu");
				JSONObject jsonObject_spa     = jsonObject_qiniu.getJSONObject("space");
				JSONObject jsonObject_cla     = jsonObject_qiniu.getJSONObject("classify");
				// The expiry time is read before any category, so it is updated even if a later
				// category lookup fails.
				config_exipired_ts  = mSysConfig.getLong("exipired_at");
				JSONObject jsonObject_av   = jsonObject_cla.getJSONObject("avatar_pic");
				String space     = jsonObject_av.getString("space");
				avatar_dir = 	jsonObject_av.getString("dir")+"_";
				avatar_imgUrl =  "http://"+jsonObject_spa.getString(space)+"/";
				jsonObject_av   = jsonObject_cla.getJSONObject("eatery_pic");
				space     = jsonObject_av.getString("space");
				eatery_dir = 	jsonObject_av.getString("dir")+"_";
				eatery_imgUrl =  "http://"+jsonObject_spa.getString(space)+"/";
				jsonObject_av   = jsonObject_cla.getJSONObject("dish_pic");
				space     = jsonObject_av.getString("space");
				dish_dir = 	jsonObject_av.getString("dir")+"_";
				dish_imgUrl =  "http://"+jsonObject_spa.getString(space)+"/";	
				jsonObject_av   = jsonObject_cla.getJSONObject("comment_pic");
				space     = jsonObject_av.getString("space");
				comment_dir = 	jsonObject_av.getString("dir")+"_";
				comment_imgUrl =  "http://"+jsonObject_spa.getString(space)+"/";	
				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
	}
	
   /**
    * Receives each periodic fix. It refreshes the cached coordinates and, when the reported city
    * changes, moves the device's push tag from the old city to the new one.
    */
   public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Read before anything is updated, so the city comparison below has a starting value
			// when no city is cached yet.
			String old_city = getCity();
			double cur_longitude = location.getLongitude();
			// A longitude within 0.0001 of zero is treated as no fix and the whole update is
			// skipped, which also keeps zero free to mean "unset".
			if(Math.abs(cur_longitude)<0.0001){
				return;
			}
			String cur_city = location.getCity();
			synchronized(context){
		          latitude = location.getLatitude();
		          // Zero means no longitude yet, so only the first valid fix is written to
		          // ConfigData. Later fixes refresh both coordinates in memory only.
		          if(longitude == 0){
		        	  longitude = cur_longitude;
		        	  ConfigData configData = ConfigData.getInstance(context);
		        	  configData.setLongitude(String.valueOf(longitude));
		        	  configData.setLatitude(String.valueOf(latitude));
		        	  if(cur_city!=null)
		        		  configData.setCity(cur_city);
		        	  configData.updateData(context);
		          }
		          longitude = cur_longitude;
			}
			// Only a fix that names a city can change tags, and a null cached city is first seeded
			// with old_city. Example: cached city A and a fix reporting B deletes tag A, sets city
			// to B and sets tag B; a later fix reporting B changes nothing.
			if (cur_city != null) {
				if (city == null) {
					city = old_city;
				}
				if (!cur_city.equals(city)) {
					XGPushManager.deleteTag(
							CustomApplication.this.getApplicationContext(),
							city);
					city = cur_city;
					XGPushManager.setTag(
							CustomApplication.this.getApplicationContext(),
							city);
				}
			}
	}
}
   
	/**
	 * Returns the cached longitude, or, while none is cached, reads the stored string from
	 * ConfigData and caches it. Parsing goes through Double.valueOf, so a stored string that is
	 * not a number throws.
	 */
	public double getLongitude(){
		if(longitude == 0){
			synchronized(context){
				ConfigData configData = ConfigData.getInstance(this);
				String eaterystring = configData.getLongitude();
				longitude = Double.valueOf(eaterystring);
				return longitude;
			}
		}
		return longitude;
	}
	
	/**
	 * Same fallback as getLongitude, for latitude.
	 */
	public double getLatitude(){
		
		if(latitude == 0){
			synchronized(context){
				ConfigData configData = ConfigData.getInstance(this);
				String eaterystring = configData.getLatitude();
				latitude = Double.valueOf(eaterystring);
				return latitude;
			}
		}
		return latitude;
	}	
	
	/**
	 * Loads city from ConfigData on first use; the value returned is whatever checkCity yields for
	 * it.
	 */
	public String getCity(){
        if(city == null){
            synchronized(context){
                ConfigData configData = ConfigData.getInstance(this);
                city = configData.getCity();
            }
        }
		return checkCity(city);
	}
	
	/**
	 * Finds the address code whose name equals the given city. If several rows match, the last row
	 * read wins, and -1 means no match.
	 */
	public int queryCityCode(String citys){
		int city_code = -1;
		Cursor cur = database.rawQuery("select * from addresscode where name=?",new String[] {citys});
		if(cur != null){
			while (cur.moveToNext()) {
				city_code = 	cur.getInt(cur.getColumnIndex("code_id"));
			}
			cur.close();
		}else
			city_code = -1;
		return city_code;
	}
	
	/**
	 * Does two lookups: the city's code finds its parent code, and that parent code finds the
	 * province name. When a lookup matches nothing, the preset default code or name is kept, so an
	 * unknown city still yields a province string.
	 */
	public String queryProvince(int citycode){
		int provinceCode = 32;
		String province = "江苏省";
		Cursor cur = database.rawQuery("select * from addresscode where code_id=?",new String[] {String.valueOf(citycode)});
		if(cur != null){
			while (cur.moveToNext()) {
				provinceCode = 	cur.getInt(cur.getColumnIndex("parent"));
			}
			cur.close();
		}
		cur = database.rawQuery("select * from addresscode where code_id=?",new String[] {String.valueOf(provinceCode)});
		if(cur != null){
			while (cur.moveToNext()) {
				province = 	cur.getString(cur.getColumnIndex("name"));
			}
			cur.close();
		}
		return province;
	}
	 
	public static String checkCity(String city){
		String citysave = context.getString(R.string.nanjing);
		return citysave;
	}
	
	/**
	 * Builds the shared client once, using HTTP/1.1, the ISO-8859-1 content charset and
	 * expect-continue. A 10000 ms limit applies to waiting for a pooled connection, to connecting
	 * and to reading. The thread-safe connection manager lets one instance serve many threads;
	 * http goes to port 80 and https to port 443 through SSLSocketFactoryEx.
	 */
	public HttpClient getHttpClient() {
		if (httpClient == null) {
			  try {
				  KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		            // Loading with null creates an empty keystore, which is passed to the parent
		            // constructor; the sockets themselves come from the TLS context.
		            trustStore.load(null, null);

		            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
		            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		            HttpParams params = new BasicHttpParams();
		            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		            HttpProtocolParams.setUseExpectContinue(params, true);
		          	ConnManagerParams.setTimeout(params, 10000);
		          	HttpConnectionParams.setConnectionTimeout(params, 10000);
		            HttpConnectionParams.setSoTimeout(params, 10000);
		            
		            
		            SchemeRegistry schReg = new SchemeRegistry();
		            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		            schReg.register(new Scheme("https", sf, 443));

		            ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schReg);
		            httpClient =  new DefaultHttpClient(conManager, params);
		            add_cookieHead = true;
	 
		        } catch (Exception e) {
		        	e.printStackTrace();
		            // On failure, a fresh default client is returned but not cached, so the next
		            // call tries again to build the shared one.
		            return new DefaultHttpClient();
		        }
		}
		return httpClient;
	}
	


	
	public boolean isAdd_cookieHead() {
		return add_cookieHead;
	}

	public void setAdd_cookieHead(boolean add_cookieHead) {
		this.add_cookieHead = add_cookieHead;
	}

	public Drawable getDrawableBackGroundWood(){
		return getResources().getDrawable(R.drawable.background_wood);
	}

	public Drawable getDrawableMainTileBackGround(){
		return getResources().getDrawable(R.drawable.mainlist_titlebak); 
	}
	public boolean getWeiboBind(){
		return weiboBind;
	}
	
	/**
	 * Updates the static flag and then persists it through ConfigData.updateData; the other
	 * binding and uid setters below follow the same pattern.
	 */
	public void setWeiboBind(boolean bind){
		weiboBind = bind;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setWeiboBind(weiboBind);
        configData.updateData(this);
	}
	
	/**
	 * Returns the stored user JSON, or null when none is stored or the stored text fails to parse.
	 */
	public JSONObject getUserJson(){
		ConfigData configData = ConfigData.getInstance(this);
		String eaterystring = configData.getUserJson();
		if (eaterystring == null ){
			return null;
		}else{
			try {
				return new JSONObject(eaterystring);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
	   }
	}
	
	/**
	 * Passing null clears the stored user JSON; either way the change is written out with
	 * updateData.
	 */
	public void setUserJson(JSONObject userJson){
		
       ConfigData configData = ConfigData.getInstance(this);
       if ( userJson == null ){
    	   configData.setUserJson(null);
       }else{
    		  configData.setUserJson(userJson.toString());
       	}
       configData.updateData(this);
	}

	public ConcurrentLinkedQueue<String[]> getPushQueue(){
		return pushQueue;
	}
	
	public void setIsLogin(boolean b){
		isLogin = b;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setConIsLogin(isLogin);
        configData.updateData(this);
	}
	
	public boolean getIsLogin(){
		return isLogin;
	}
	
public int getLoginType(){
	return loginType;
}

public void setLoginType(int type){
	loginType = type;
    ConfigData configData = ConfigData.getInstance(context);
    configData.setLoginType(loginType);
    configData.updateData(this);
}
	
	/**
	 * Returns null when no system config is stored or the stored text fails to parse.
	 */
	public JSONObject getSysConfigJson(){
		ConfigData configData = ConfigData.getInstance(this);
		String eaterystring = configData.getSysConfig();
		if (eaterystring == null ){
			return null;
		}else{
			try {
				return new JSONObject(eaterystring);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
	   }
	}
	
	/**
	 * A null config is ignored. Otherwise the config is stored and the image fields are refreshed
	 * from it immediately.
	 */
	public void setSysConfigJson(JSONObject eateryJson){
		if(eateryJson != null ){
       ConfigData configData = ConfigData.getInstance(this);
      	configData.setSysConfig(eateryJson.toString());
       configData.updateData(this);
			getImageUrl(eateryJson);
		}
	}
	
	/**
	 * Same null-on-missing-or-unparsable rule as getUserJson.
	 */
	public JSONObject getCurrentOrder(){
		ConfigData configData = ConfigData.getInstance(this);
		String eaterystring = configData.geCurrentOrder();
		if (eaterystring == null ){
			return null;
		}else{
			try {
				return new JSONObject(eaterystring);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
	   }
	}
	
	/**
	 * Passing null clears the stored current order.
	 */
	public void setCurrentOrder(JSONObject currentOrder){
		
       ConfigData configData = ConfigData.getInstance(this);
       if ( currentOrder == null ){
    	   configData.setCurrentOrder(null);
       }else{
    	   configData.setCurrentOrder(currentOrder.toString());
       	}
       configData.updateData(this);
	}
	public boolean isQqBind() {
		return qqBind;
	}

	public void setQqBind(boolean qqBind) {
		this.qqBind = qqBind;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setQqBind(qqBind);
        configData.updateData(this);		
	}
	public boolean isWeixinBind() {
		return weixinBind;
	}
	public void setWeixinBind(boolean weixinBind) {
		this.weixinBind = weixinBind;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setWeixinBind(weixinBind);
        configData.updateData(this);		
	}
	public boolean isPhoneBind() {
		return phoneBind;
	}
	public void setPhoneBind(boolean phoneBind) {
		this.phoneBind = phoneBind;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setPhoneBind(phoneBind);
        configData.updateData(this);		
	}

	public boolean isUseWeixinLogin() {
		return useWeixinLogin;
	}

	public void setUseWeixinLogin(boolean useWeixinLogin) {
		this.useWeixinLogin = useWeixinLogin;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setUseWeixinLogin(useWeixinLogin);
        configData.updateData(this);		
	}

	public String getQqUid() {
		return qqUid;
	}

	public void setQqUid(String qqUid) {
		this.qqUid = qqUid;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setQquid(qqUid);
        configData.updateData(this);		
	}

	public String getWeixinUid() {
		return weixinUid;
	}

	public void setWeixinUid(String weixinUid) {
		this.weixinUid = weixinUid;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setWeixinUid(weixinUid);
        configData.updateData(this);	
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
        ConfigData configData = ConfigData.getInstance(context);
        configData.setPhoneNum(phoneNum);
        configData.updateData(this);		
	}

	/**
	 * Kept only in memory on this instance; it is not persisted.
	 */
	public boolean isGetJifen() {
		return isGetJifen;
	}

	public void setIsGetJifen(boolean isGetJifen) {
		this.isGetJifen = isGetJifen;
	}

	/**
	 * Zero until a system config has been parsed.
	 */
	public long getConfig_exipired_ts() {
		return config_exipired_ts;
	}


	public ConcurrentLinkedQueue<EatClassBackMsg> getDownloadQueue() {
		return download;
	}

	public Bitmap getEatery_default_image() {
		if(eatery_default_image == null){
			eatery_default_image = BitmapFactory.decodeResource(getResources(), R.drawable.myrestaurant_background_default);
		}
		return eatery_default_image;
	}

	public Bitmap getDish_default_image() {
		if(dish_default_image == null){
			dish_default_image = BitmapFactory.decodeResource(getResources(), R.drawable.mydish_background_defaul);
		}
		return dish_default_image;
	}

	public Bitmap getMan_default_image() {
		if(man_default_image == null){
			man_default_image = BitmapFactory.decodeResource(getResources(), R.drawable.user_head_default_icon);
		}
		return man_default_image;
	}

	/**
	 * Reparses the stored config whenever any of the four hosts is still null. Type 0 is eatery, 1
	 * dish, 2 comment and 3 avatar; any other value returns null.
	 */
	public String getImageUrl_QiuNiu(int type) {
		String url = null;
		if(eatery_imgUrl == null || dish_imgUrl== null || comment_imgUrl == null || avatar_imgUrl == null){
			getImageUrl(getSysConfigJson());
		}
		switch(type){
		case 0:
			url = eatery_imgUrl;
			 break;
		case 1:
			url = dish_imgUrl;
			 break;
		case 2:
			url = comment_imgUrl;
			 break;
		case 3:
			url = avatar_imgUrl;
			 break;
		}
		return url;
	}

	/**
	 * Same refresh and type mapping as getImageUrl_QiuNiu, but returns the category's dir prefix
	 * ending in "_".
	 */
	public String getImageDir_QiuNiu(int type) {
		String url = null;
		if(eatery_imgUrl == null || dish_imgUrl== null || comment_imgUrl == null || avatar_imgUrl == null){
			getImageUrl(getSysConfigJson());
		}
		switch(type){
		case 0:
			url = eatery_dir;
			 break;
		case 1:
			url = dish_dir;
			 break;
		case 2:
			url = comment_dir;
			 break;
		case 3:
			url = avatar_dir;
			 break;
		}
		return url;
	}
	
}
