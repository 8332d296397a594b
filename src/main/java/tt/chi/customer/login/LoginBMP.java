/*
 * Runs the launch screen: it clears the app-wide login state, queues any push message it was
 * started with, starts an update check, logs in again with a saved bearer token, and waits at
 * least three seconds before moving on. Flags shared by the update callbacks, the timers and the
 * handler act as gates. endtonext opens the next screen only once every gate is clear: the
 * first-run slides when the stored first-enter version differs from the installed one, otherwise
 * the main list. Login results and timer ticks reach the activity as handler messages 99, 1 and 3.
 */
package tt.chi.customer.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.UserLogin;
import tt.chi.customer.pushService.MessageReceiver;
import customer.mainaction.DishFirstSlideActivity;
import customer.mainaction.DishMainList;

public class LoginBMP extends Activity implements DefineConstants {
	private ConfigData configData;
	private Timer mAGetImagetimer = null;
	private Handler doTimerAlarmHandler = null;

	private int errorCount = 0;
	/**
	 * Becomes true once the three-second splash delay has passed.
	 */
	private boolean s3timer = false;

	/**
	 * Login state: 0 while a token login is running, 1 after success, 2 when there is no token or
	 * the login failed; endtonext needs it non-zero.
	 */
	private int commandend0 = 0;
	/**
	 * 1 lets endtonext proceed, 0 after a pause, 2 while an update download runs.
	 */
	private int commandend1 = 1;
	private PackageInfo info;
	private PackageManager manager;
	/**
	 * Non-null during the one-second grace delay after an optional update is found, which holds
	 * back endtonext.
	 */
	private Timer update_timer = null;
	private UpdateResponse updateInfoB;
	private String version;
	private FeedbackAgent fb = null;
	/**
	 * Once set, endtonext never proceeds, so only updating leaves this screen.
	 */
	private boolean isForceUpdate = false;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomApplication ca = (CustomApplication)getApplication();
		ca.setIsLogin(false);
		ca.setLoginType(-1);
		ca.setWeixinBind(false);
		ca.setPhoneBind(false);
		ca.setQqBind(false);
		ca.setWeiboBind(false);
		ca.setUseWeixinLogin(false);
		ca.setWeixinUid(null);
		ca.setPhoneNum(null);
		ca.setQqUid(null);
		manager = getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		fb = new FeedbackAgent(this);
		fb.sync();
		fb.openAudioFeedback();

		// Message push data
		Intent startIntent = this.getIntent();
		if(startIntent !=null){
		    Bundle bundle = startIntent.getExtras();
		    if(bundle!=null){  
		              String type = bundle.getString("type");
		              if(type != null){
		            	  	Log.i("login", type);
		            	  	// Only the message is stored; the second slot stays null.
		            	  	String[] pushData = new String[2];
		            	  	pushData[0] = bundle.getString("message");
		            	  	ConcurrentLinkedQueue<String[]> pushQueue = ((CustomApplication)getApplication()).getPushQueue();
		            	  	pushQueue.offer(pushData);
		            	  	// The main screen replays the tapped push from here in its onStart.
		            	  	MessageReceiver.bbundle = bundle;
		              }
		     }
		}
		setContentView(R.layout.login_activity_bmp);
		
		MobclickAgent.openActivityDurationTrack(false);

		MobclickAgent.updateOnlineConfig(getApplicationContext());
		AnalyticsConfig.enableEncrypt(true);
		
		configData = ConfigData.getInstance(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutid);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				updateInfoB = updateInfo;
				switch (updateStatus) {
				case 0: // has update
					String versionName = info.versionName;
					String pre_versionName = getPreVersionName(versionName);
					String suf_versionName = getLastVersionName(versionName);
					version = updateInfo.version;
					String pre_version = getPreVersionName(version);
					String suf_version = getLastVersionName(version);

					// A different major.minor prefix forces the update, e.g. installed "2.3.15"
					// against online "2.4.0".
					if (!pre_versionName.equals(pre_version)) {
						isForceUpdate = true;
					} else {
						// With the same prefix, the update is forced when the new patch is a
						// multiple of 5 or one lies between the two patches, e.g. local 12, online
						// 17: check is true because 15 lies between.
						if (Integer.valueOf(suf_version)%5 == 0 || check(suf_versionName, suf_version)) {
							isForceUpdate = true;
						}
					}
					
					// For an optional update the timer keeps update_timer non-null for a second;
					// its task clears it and retries endtonext.
					if(!isForceUpdate){
						update_timer = new Timer();
						update_timer.schedule(new TimerTask() {
							@Override
							public void run() {
								update_timer = null;
								endtonext();
							}
						}, 1000);
					}
					break;
				case 1: // has no update
					break;

				}
			}

		});
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				case 5: // update
					// Setting 2 keeps endtonext blocked while the download runs.
					commandend1 = 2;
					UmengUpdateAgent.startDownload(getApplicationContext(),
							updateInfoB);
					break;
				default:
					// A forced update shows the update prompt again instead of moving on.
					if(isForceUpdate){
						Toast.makeText(LoginBMP.this, "您这次必须先升级后使用！", Toast.LENGTH_SHORT).show();
						UmengUpdateAgent.forceUpdate(LoginBMP.this);
					}else{
						if (status == 7) { // ignore this version
							configData.setIgnore(true);
							configData.setVersion(version);
							configData.updateData(getApplicationContext());
						}
						// Any other button reopens the gate that onPause may have closed.
						commandend1 = 1;
						endtonext();
					}
					break;
				}
			}
		});
		UmengUpdateAgent.update(this);
		
		mAGetImagetimer = new Timer(true);
		doTimerAlarmHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int dotimeralarm = (int) msg.what;
				// Android要求只能通过消息机制去修改UI
				switch (dotimeralarm) {
				// Message 1 comes from the three-second task scheduled in getdata.
				case 1:
					s3timer = true;
					endtonext();
					break;
				// Message 3 is queued after a login result so that endtonext runs once that result
				// is recorded.
				case 3:
					endtonext();
					break;
				case 99:
					if (msg.arg2 == 1) {// 判断是否成功
						commandend0 = 1;
						Message m3 = doTimerAlarmHandler.obtainMessage();
						m3.what = 3;
						doTimerAlarmHandler.sendMessage(m3);
						
						
						try {
							// A JSONException here skips push registration, but the login still
							// counts as successful.
							String userIdValue = ((CustomApplication)getApplication()).getUserJson().getJSONObject("user").getString("_id");
							Context context = getApplicationContext();
							XGPushManager.registerPush(context,  userIdValue,
									new XGIOperateCallback() {
										@Override
										public void onSuccess(Object data, int flag) {
											Log.w("TPush", "+++ register account push sucess. token:" + data);
											String city = ((CustomApplication) getApplication()).getCity();
											// The city tag is set only when a city is known.
											if(city != null) {
												XGPushManager.setTag(
														getApplicationContext(), city);
											}
										}
										@Override
										public void onFail(Object data, int errCode, String msg) {
											Log.w("TPush", "+++ register account push fail. token:"
														+ data + ", errCode:" + errCode + ",msg:" + msg);
										}
								});
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						//登录成功通知 send broadcast
	                	((CustomApplication)getApplication()).setIsLogin(true);
						Intent intent = new Intent();  
		                intent.setAction("tt.chi.customer.moduleLogIn");
		                Bundle mBundle = new Bundle();  
		                mBundle.putBoolean("LoginBMP", true);  
		                intent.putExtras(mBundle);  
		                sendBroadcast(intent);  
					} else {

						commandend0 = 2;
						Message m3 = doTimerAlarmHandler.obtainMessage();
						m3.what = 3;

						// The rejected token is cleared and saved, so the next launch does not
						// retry it.
						configData.setBearerToken(null);
						configData.updateData(LoginBMP.this);
						doTimerAlarmHandler.sendMessage(m3);

						// msg.obj is cast to String and shown as the failure text.
						Toast.makeText(LoginBMP.this, (String) msg.obj,
								Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		};

		getdata();
	}

	/**
	 * Starts the three-second splash timer and, when a bearer token is saved, an asynchronous
	 * login whose reply uses what 99 and so reaches the handler's login-result case.
	 */
	private void getdata() {
		mAGetImagetimer.schedule(new TimerTask() {
			@Override
			public void run() {

				Message message = doTimerAlarmHandler.obtainMessage();
				message.what = 1;
				doTimerAlarmHandler.sendMessage(message);
			}
		}, 3000);

		String currentToken = configData.getBearerToken();

		// A null or empty token means there is no login to wait for, so state 2 frees that gate at
		// once.
		if (currentToken == null) {
			commandend0 = 2;
		} else {
			if (currentToken.isEmpty() || currentToken.equals("")) {
				commandend0 = 2;
			} else {
				commandend0 = 0;
				
				EatClassBackMsg mb = new EatClassBackMsg();
				mb.what = 99;
				mb.arg1 = 0;
				mb.h = doTimerAlarmHandler;
				mb.activity = this;
				new UserLogin(null, null, 0,mb);

			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// finish in onStop keeps the splash off the back stack; turning off the auto popup stops
		// update dialogs from appearing over later screens.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		finish();

	}

	/**
	 * Proceeds only when the login is settled, three seconds have passed, no download or pause
	 * blocks it, no update is forced and no grace timer is pending; it can run several times, from
	 * the handler and from the update timer.
	 */
	protected void endtonext() {

		if (commandend0 != 0 && s3timer && commandend1 == 1 && !isForceUpdate && update_timer == null) {
			
			UmengUpdateAgent.setUpdateAutoPopup(false);

			Intent intent = null;
			// A missing or different stored version means this version has not shown the first-run
			// slides, which then receive the version name.
			if (configData.getFirstEnterStatus() == null
					|| !configData.getFirstEnterStatus().equals(
							info.versionName)) {
				intent = new Intent(LoginBMP.this,
						DishFirstSlideActivity.class);
				intent.putExtra("version_name", info.versionName);
			} else {
				intent = new Intent(LoginBMP.this, DishMainList.class);
			}
			this.startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Blocks endtonext after the activity loses focus, for example when the update dialog
		// appears; only a dialog button other than update sets it back to 1.
		commandend1 = 0;
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Ends the whole process two seconds later from a daemon timer thread.
	 */
	public void exitactivity() {
		Timer temptimer = new Timer(true);
		temptimer.schedule(new TimerTask() {
			@Override
			public void run() {
				System.exit(0);
			}
		}, 2000);
	}
	/**
	 * Returns the text before the second dot, e.g. "2.3.15" gives "2.3"; a name with fewer than
	 * two dots makes substring throw.
	 */
	private String getPreVersionName(String versionName){
		int first = versionName.indexOf('.');
		int second = versionName.indexOf('.', first+1);
		String pre_version = versionName.substring(0,second);
		return pre_version;
	}
	/**
	 * Returns the text after the last dot, e.g. "2.3.15" gives "15"; a name with no dot is
	 * returned whole.
	 */
	private String getLastVersionName(String versionName){
		int last = versionName.lastIndexOf('.');
		String suf_version = versionName.substring(last+1,versionName.length());
		return suf_version;
	}
	/**
	 * True when a multiple of 5 lies strictly between the local and online patch numbers;
	 * non-numeric input throws NumberFormatException.
	 */
	private boolean check(String local, String online) {
		int local_version = Integer.valueOf(local);
		int new_version = Integer.valueOf(online);
		boolean flag = true;
		int counter = 1;
		// The loop skips multiples at or below local, and fails once counter passes online, e.g.
		// local 12, online 15: it reaches 20 and returns false.
		while (counter * 5 <= local_version || counter * 5 >= new_version) {
			counter += 1;
			if (counter * 5 > new_version) {
				flag = false;
				break;
			}
		}
		if (flag) {
			return flag;
		} else {
			return false;
		}
	}
}
