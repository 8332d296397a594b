/*
 * Hosts the app's main screen: a five-tab bar whose pages are fragments swapped in one container,
 * plus a static hub that routes broadcasts and push messages to other activities. The static
 * instance, mainHandler, app and pendingIntent fields are shared with the broadcast receiver,
 * which calls handleBroadcast only while an instance exists and otherwise stores the intent for
 * onCreate to replay. onCreate sets the handler and instance before replaying anything, since
 * several branches post to mainHandler or start activities from instance. Exiting with the back
 * key takes two presses.
 */
package customer.mainaction;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.UserLogin;
import chi.customer.homepage.CateCollectionActivity;
import chi.customer.homepage.CateEvaluateActivity;
import chi.customer.homepage.CollectEateryActivity;
import chi.customer.homepage.EateryEvaluateActivity;
import chi.customer.homepage.MyFansActivity;
import chi.customer.homepage.MyFollowsActivity;
import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.jifen.JifenFragment;
import tt.chi.customer.jifen.MainInvitationCode;
import tt.chi.customer.login.ThirdLogin;
import tt.chi.customer.orderdiscuss.OrderCancelActivity;
import tt.chi.customer.orderdiscuss.OrderMainActivity;
import tt.chi.customer.orderdiscuss.OrderWaitConfirmActivity;
import tt.chi.customer.pushService.MessageReceiver;
import tt.chi.customer.threelib.reddotface.DragLayout;

public class DishMainList extends Activity implements DefineConstants {

	/**
	 * Application object, set in onCreate and read by the push branch of handleBroadcast for login
	 * and current-order checks.
	 */
	static CustomApplication app;

	/**
	 * Broadcast that arrived while no instance existed; onCreate replays it once through
	 * handleBroadcast, then clears it.
	 */
	static Intent pendingIntent = null;
	
    /**
     * Set in onCreate and cleared in onDestroy; the receiver uses null here to choose between
     * launching this activity and forwarding directly.
     */
    static Activity instance = null;
    /**
     * Static and created only while still null, so a recreated activity keeps using the first
     * handler.
     */
    private static Handler mainHandler = null;

	/**
	 * Posts message 100 to the shared handler; does nothing before the first onCreate has created
	 * it.
	 */
	public static void sendRefreshMessage() {
		if (mainHandler != null) {
			Message msg = mainHandler.obtainMessage();
			msg.what = 100;
			mainHandler.sendMessage(msg);
		}
	}

	ImageView dianchaiImage;

	private MainTabFragment faxianFragment = null;
	private NearbyEateryFragment fujinFragment = null;
	JifenFragment jifenFragment = null;
	MyHomeFragment myhomeFragment = null;
	private DishChooseEateryFragment orderFragment = null;

	private DragLayout dragLayout;

	private ImageView faxianIcon, fujinIcon, jifenIcon, myhomeIcon;
	private TextView faxianText, fujinText, jifenText, myhomeText;

	/**
	 * Shows tab 0 for faxianFragment, 1 fujinFragment, 2 orderFragment, 3 jifenFragment or 4
	 * myhomeFragment in the single frame_main_faxian container. Every icon and label is first
	 * reset to grey and every fragment created so far is hidden, then the chosen one is
	 * highlighted and either created and added on first use or shown again, so each fragment is
	 * built once and keeps its state. A tab outside 0 to 4 leaves everything hidden.
	 */
	private void selectTab(int tab) {
		faxianIcon.setImageResource(R.drawable.icon_faxian);
		fujinIcon.setImageResource(R.drawable.icon_fujin);
		jifenIcon.setImageResource(R.drawable.icon_jifen);
		myhomeIcon.setImageResource(R.drawable.icon_myhome);
		faxianText.setTextColor(0xFF999999);
		fujinText.setTextColor(0xFF999999);
		jifenText.setTextColor(0xFF999999);
		myhomeText.setTextColor(0xFF999999);

		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		if (fujinFragment != null)
			fragmentTransaction.hide(fujinFragment);
		if (jifenFragment != null)
			fragmentTransaction.hide(jifenFragment);
		if (faxianFragment != null)
			fragmentTransaction.hide(faxianFragment);
		if (myhomeFragment != null)
			fragmentTransaction.hide(myhomeFragment);
		if (orderFragment != null)
			fragmentTransaction.hide(orderFragment);

		switch (tab) {
		case 0:
			faxianIcon.setImageResource(R.drawable.icon_faxian_red);
			if (faxianFragment == null) {
				faxianFragment = MainTabFragment.getInstance();
				fragmentTransaction
						.add(R.id.frame_main_faxian, faxianFragment);
			} else {
				fragmentTransaction.show(faxianFragment);
			}
			faxianText.setTextColor(0xFFF76767);
			break;
		case 1:
			fujinIcon.setImageResource(R.drawable.icon_fujin_red);
			if (fujinFragment == null) {
				fujinFragment = NearbyEateryFragment.getInstance();
				fragmentTransaction.add(R.id.frame_main_faxian, fujinFragment);
			} else {
				fragmentTransaction.show(fujinFragment);
				// Only a re-shown nearby or order fragment gets setShown(true); a freshly added
				// one does not.
				fujinFragment.setShown(true);
			}

			fujinText.setTextColor(0xFFF76767);
			break;
		// The order tab has no icon or label field, so all four stay grey while it is selected.
		case 2:
			if (orderFragment == null) {

				orderFragment = DishChooseEateryFragment.getInstance();
				fragmentTransaction.add(R.id.frame_main_faxian, orderFragment);

			} else {
				fragmentTransaction.show(orderFragment);
				orderFragment.setShown(true);
			}

			break;
		case 3:
			jifenIcon.setImageResource(R.drawable.icon_jifen_red);
			if (jifenFragment == null) {
				jifenFragment = JifenFragment.getInstance();
				fragmentTransaction.add(R.id.frame_main_faxian, jifenFragment);
			} else {
				fragmentTransaction.show(jifenFragment);
			}
			jifenText.setTextColor(0xFFF76767);
			break;
		case 4:
			myhomeIcon.setImageResource(R.drawable.icon_myhome_red);

			if (myhomeFragment == null) {
				myhomeFragment = MyHomeFragment.getInstance();
				fragmentTransaction.add(R.id.frame_main_faxian, myhomeFragment);
			} else {
				fragmentTransaction.show(myhomeFragment);
			}
			myhomeText.setTextColor(0xFFF76767);
			break;
		}
		
		// Allowing state loss lets the switch commit even if it runs after the activity's state
		// was saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * NEW_TASK lets this start from a non-activity context such as a receiver's; REORDER_TO_FRONT
	 * brings an existing OrderMainActivity forward instead of stacking another.
	 */
	public static void openOrderPage(Context context, String page) {
		Intent intent = new Intent(context, OrderMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("page", page);
		context.startActivity(intent);
	}

	/**
	 * Routes a broadcast by its action. mainHandler must exist first, since the login, logout,
	 * config and order branches use it, and the push branch also needs instance and app. An action
	 * matching no case is ignored.
	 */
	static void handleBroadcast(Context context, Intent intent) {
		Message msg;
		JSONObject json;
		Intent intent2;

		Bundle bundle;

		switch (intent.getAction()) {
		// Login and logout become messages 3 and 4 on the shared handler, processed on the thread
		// that created it.
		case "tt.chi.customer.moduleLogIn":
			msg = mainHandler.obtainMessage();
			msg.what = 3;
			mainHandler.sendMessage(msg);
			break;

		case "tt.chi.customer.moduleLogout":
			msg = mainHandler.obtainMessage();
			msg.what = 4;
			mainHandler.sendMessage(msg);
			break;

		// Passes UserLogin a callback message carrying this activity, the shared handler and arg1
		// 1000, along with two empty strings and the value 2.
		case "tt.chi.customer.configupdata":
			EatClassBackMsg senjson = new EatClassBackMsg();
			senjson.activity = instance;
			senjson.h = mainHandler;
			senjson.arg1 = 1000;
			new UserLogin("", "", 2, senjson);
			break;

		// Opens a screen chosen by the module extra; modules not listed are ignored. Each launch
		// adds NEW_TASK because context may be a receiver's.
		case "tt.chi.customer.mainactivity":

			bundle = intent.getExtras();

			String module = bundle.getString("module");

			if (module.equals("orderform")) {
				openOrderPage(context, "cur");
			} else if (module.equals("getCurOrder")) {
				String mesconnnect = bundle.getString("connect");
				CommonFun.getOrder(instance, mainHandler);

			} else if (module.equals("HomePage")) {
				// Any type other than food or comment falls through to the eatery screen, which is
				// given eatery_id.
				String type = bundle.getString("type");
				if (type.equals("food")) {
					Intent it = new Intent(context, DishMainDetailActivity.class);
					it.putExtra("dish_id", bundle.getString("dish_id"));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				} else if (type.equals("comment")) {
					Intent it = new Intent(context,
							DishEvaluationDetailsActivity.class);
					it.putExtra("comment_id", bundle.getString("comment_id"));
					it.putExtra("key", false);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				} else {
					Intent it = new Intent(context, DishEateryActivity.class);
					it.putExtra("eatery_id", bundle.getString("eatery_id"));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			} else if (module.equals("HomePageByThird")) {
				String user_id = bundle.getString("user_id");
				Intent it = new Intent(context, MyHomePageActivity.class);
				it.putExtra("user_id", user_id);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if (module.equals("ChiFirstLogin")) {
				Intent ithome = new Intent(context, MainInvitationCode.class);
				ithome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(ithome);
			} else if (module.equals("dishMain")) {
				String dish_id = bundle.getString("dish_id");
				String eatery_id = bundle.getString("eatery_id");
				intent2 = new Intent(context, DishMainDetailActivity.class);
				intent2.putExtra("dish_id", dish_id);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			} else if (module.equals("homepager_click")) {
				// Each type opens a list for user_id; the first four pass it under the key userId,
				// follows and fans under user_id. An unknown type opens nothing.
				String type = bundle.getString("type");
				if (type.equals("dish_comment")) {
					String user_id = bundle.getString("user_id");
					Intent ithome = new Intent(context,
							CateEvaluateActivity.class);
					ithome.putExtra("userId", user_id);
					ithome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(ithome);
				} else if (type.equals("eatery_comment")) {
					String user_id = bundle.getString("user_id");
					Intent ithome = new Intent(context,
							EateryEvaluateActivity.class);
					ithome.putExtra("userId", user_id);
					ithome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(ithome);
				} else if (type.equals("dish_favs")) {
					String user_id = bundle.getString("user_id");
					Intent ithome = new Intent(context,
							CateCollectionActivity.class);
					ithome.putExtra("userId", user_id);
					ithome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(ithome);
				} else if (type.equals("eatery_favs")) {
					String user_id = bundle.getString("user_id");
					Intent ithome = new Intent(context,
							CollectEateryActivity.class);
					ithome.putExtra("userId", user_id);
					ithome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(ithome);
				} else if (type.equals("follows")) {
					String user_id = bundle.getString("user_id");
					Intent ithome = new Intent(context,
							MyFollowsActivity.class);
					ithome.putExtra("user_id", user_id);
					ithome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(ithome);
				} else if (type.equals("fans")) {
					String user_id = bundle.getString("user_id");
					Intent ithome = new Intent(context, MyFansActivity.class);
					ithome.putExtra("user_id", user_id);
					ithome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(ithome);
				}
			}

			break;
		// Handles a push whose customContent JSON holds t as a numeric string and v, which the
		// cancel case treats as an order id. A JSON error is printed and the push dropped.
		case "tt.chi.customer.PushMessage":
			bundle = intent.getExtras();
			String content = bundle.getString("customContent");

			try {
				json = new JSONObject(content);
				int t = Integer.parseInt(json.getString("t"));
				String v = json.getString("v");

				// A logged-out user is sent to ThirdLogin instead, and MessageReceiver.bbundle is
				// left set, so onStart can replay the push later.
				if (app.getIsLogin() == false) {
					intent2 = new Intent(instance, ThirdLogin.class);
					instance.startActivity(intent2);
					return;
				}

				// Clearing the saved push keeps onStart from replaying one already handled.
				MessageReceiver.bbundle = null;

				// Nothing is shown while OrderWaitConfirmActivity exists; 22, 23 and 21 are the
				// only values of t acted on.
				if (OrderWaitConfirmActivity.getInstance() == null) {
					if (t == 22) {
						CommonFun.myToast(instance, "您已支付成功", Toast.LENGTH_LONG);
						// Re-broadcasts with module getCurOrder, the case above that refetches the
						// current order through CommonFun.getOrder.
						intent2 = new Intent("tt.chi.customer.mainactivity");
						bundle = new Bundle();
						bundle.putString("module", "getCurOrder");
						intent2.putExtras(bundle);
						instance.sendBroadcast(intent2);
					} else if (t == 23) {
						if (OrderCancelActivity.getInstance() == null) {
							CommonFun.myToast(instance, "您的订单已取消\n请联系餐馆确认",
									Toast.LENGTH_LONG);
							// When a current order id is known and differs from v, the push is
							// dropped: current A with v B returns here, while no known id, or v
							// equal to it, goes on.
							String curID = CommonFun.checkCurOrderID(app);
							if (curID != null) {
								if (!v.equals(curID))
									return;
							}
							// The cancel screen opens only when checkCurOrder reports type 0 or 1.
							int ordertype = CommonFun.checkCurOrder(app);
							if (ordertype == 0 || ordertype == 1) {
								intent2 = new Intent(instance,
										OrderCancelActivity.class);
								intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent2.putExtra("orderId", v);
								context.startActivity(intent2);
							}
						}

					} else if (t == 21) {
						openOrderPage(context, "cur");
						CommonFun.myToast(instance, "您的订单已确认！",
								Toast.LENGTH_LONG);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}
	}
	
	private void showDefaultTab() {
		showFaxianTab();
	}

	private void initDragLayout() {

		dragLayout = (DragLayout) findViewById(R.id.main_showpager);

		dragLayout.setDragListener(new EmptyDragListener(this));
	}

	private void initDianchaiButton() {
		dianchaiImage = (ImageView) findViewById(R.id.image_dianchai);
		dianchaiImage.setOnClickListener(new CurrentOrderClickListener(this));
	}

	/**
	 * Set by the first back press; while it is still true, the next press exits the app.
	 */
	Boolean exitPending = false;

	private void handleBackPress() {
		if (exitPending == false) {
			exitPending = true;
			CommonFun.myToast(this, "再按一次退出程序", Toast.LENGTH_LONG);

			// ResetFlagTask receives this activity and runs on a Timer thread 5000 ms later.
			new Timer().schedule(new ResetFlagTask(this), 5000);
		} else {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			finish();
			System.exit(0);
		}
	}

	/**
	 * Refreshes only fragments already created, then calls CommonFun.getOrder with the instance
	 * and shared handler.
	 */
	final void refreshData() {
		if (myhomeFragment != null)
			myhomeFragment.refresh();
		if (jifenFragment != null)
			jifenFragment.refresh();

		CommonFun.getOrder(instance, mainHandler);
		
	}

	/**
	 * Prunes cached images in eat/image/ and, if that folder can be listed, eat/image/small/,
	 * sorting each listing with FileModifiedComparator first. Files older than 30 days are
	 * deleted. When freeSpaceOnSd returns under 30, files in the first quarter of the sorted order
	 * are deleted as well; otherwise the loop stops at the first file that is not expired.
	 * Subdirectories are skipped.
	 */
	final void cleanImageCache() {
		Boolean bMoreEmpty = false;

		int less30 = CommonFun.freeSpaceOnSd();
		if (30 > less30) {
			bMoreEmpty = true;
		}

		String imagePath = Environment.getExternalStorageDirectory()
				+ File.separator + "eat/image/";
		File imageDir = new File(imagePath);
		File[] files = imageDir.listFiles();
		if (files != null) {
			// 获取当前时间-----30天前的时间
			long now = System.currentTimeMillis() - 2592000000L;

			Arrays.sort(files, new FileModifiedComparator(this));

			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					long lastModified = files[i].lastModified();
					if (now > lastModified) {
						files[i].delete();
						continue;
					}
					// With enough space the else branch breaks at the first unexpired file, so
					// later entries are not checked on this run.
					if (bMoreEmpty) {
						// i * 4 < length picks the first quarter: with 10 files, indexes 0, 1 and
						// 2 (0, 4, 8 < 10) go, index 3 (12) is kept and the scan continues
						// checking age only.
						if (i * 4 < files.length) {
							files[i].delete();
							continue;
						}
					} else
						break;
				}
			}

			// The small folder reuses the same cutoff and is only reached when the main image
			// folder listed successfully.
			String smallImagePath = Environment.getExternalStorageDirectory()
					+ File.separator + "eat/image/small/";
			File smallImageDir = new File(smallImagePath);
			File[] smallfiles = smallImageDir.listFiles();
			if (smallfiles != null) {
				Arrays.sort(smallfiles, new FileModifiedComparator(this));

				for (int i = 0; i < smallfiles.length; i++) {
					if (smallfiles[i].isFile()) {
						long lastModified = smallfiles[i].lastModified();
						if (now > lastModified) {
							smallfiles[i].delete();
							continue;
						}
						if (bMoreEmpty) {
							if (i * 4 < smallfiles.length) {
								smallfiles[i].delete();
								continue;
							}
						} else
							break;
					}
				}
			}
		}
	}

	/**
	 * Caches the icon and label views that selectTab recolours, so it must run before any tab is
	 * shown, and gives each of the five tab areas a listener built with this activity.
	 */
	private void initTabs() {
		RelativeLayout rtlFaxian = (RelativeLayout) findViewById(R.id.rtl_faxian);
		RelativeLayout rtlFujin = (RelativeLayout) findViewById(R.id.rtl_fujin);
		RelativeLayout rtlOrder = (RelativeLayout) findViewById(R.id.rtl_order);
		RelativeLayout rtlJifen = (RelativeLayout) findViewById(R.id.rtl_jifen);
		RelativeLayout rtlMyhome = (RelativeLayout) findViewById(R.id.rtl_myhome);
		faxianIcon = (ImageView) findViewById(R.id.iv_icon_faxian);
		fujinIcon = (ImageView) findViewById(R.id.iv_icon_fujin);
		jifenIcon = (ImageView) findViewById(R.id.iv_icon_jifen);
		myhomeIcon = (ImageView) findViewById(R.id.iv_icon_myhome);
		faxianText = (TextView) findViewById(R.id.tv_icon_faxian);
		fujinText = (TextView) findViewById(R.id.tv_icon_fujin);
		jifenText = (TextView) findViewById(R.id.tv_icon_jifen);
		myhomeText = (TextView) findViewById(R.id.tv_icon_myhome);

		rtlFaxian.setOnClickListener(new RefreshClickListener2(this));
		rtlFujin.setOnClickListener(new ActionClickListener(this));
		rtlOrder.setOnClickListener(new NoopClickListener(this));
		rtlJifen.setOnClickListener(new MenuClickListener(this));
		rtlMyhome.setOnClickListener(new LoginClickListener(this));
	}

	final void showFaxianTab() {
		selectTab(0);
	}

	final void showNearbyTab() {
		selectTab(1);
	}

	final void showPointsTab() {
		selectTab(3);
	}

	final void showMyHomeTab() {
		selectTab(4);
	}
	
	/**
	 * The order tab is index 2 even though its wrapper is declared last.
	 */
	final void showOrderTab() {
		selectTab(2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 65537:
			if (requestCode == 16 * 256) {

				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				finish();
				System.exit(0);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_show);

		if (mainHandler == null) {
            mainHandler = new OrderStatusHandler(this);
    	}
		
		app = (CustomApplication) getApplication();
		// instance must be set before the pending broadcast is replayed below, since
		// handleBroadcast starts activities and toasts from it.
		instance = this;

		initDragLayout();

		initDianchaiButton();

		initTabs();

		DragLayout showPager = (DragLayout) findViewById(R.id.main_showpager);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			showPager.setBackground(app.getDrawableBackGroundWood());
		} else {
			showPager.setBackgroundDrawable(app.getDrawableBackGroundWood());
		}

		showDefaultTab();

		new DishLoadThread(this).start();

		// Replays the broadcast the receiver stored while no instance existed, after the default
		// tab is in place; it is cleared either way so it runs once.
		if (pendingIntent != null) {
			handleBroadcast(instance, pendingIntent);
		}
		pendingIntent = null;
		
		if (app.getIsLogin()) {
			refreshData();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With instance null the receiver relaunches this activity for later broadcasts instead of
		// forwarding them.
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back falls through to default after handleBackPress; every key returns false and
		// super.onKeyDown is never called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
		default:
			break;
		}
		return false;
	}

	/**
	 * Compared in onResume against CommonFun.checkCurOrder to decide whether to post a refresh.
	 */
	int lastOrderState = 0;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);

		if (app.getIsLogin()) {

			if (lastOrderState != CommonFun.checkCurOrder(app)) {
				sendRefreshMessage();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A push stored in MessageReceiver.bbundle is re-sent as a PushMessage broadcast with its
		// content, title and customContent, then cleared so it goes out once, and all
		// notifications are cancelled.
		if (MessageReceiver.bbundle != null) {
			Intent intent2 = new Intent();
			intent2.setAction("tt.chi.customer.PushMessage");
			Bundle bundle2 = new Bundle();
			bundle2.putString("content",
					MessageReceiver.bbundle.getString("content"));
			bundle2.putString("title",
					MessageReceiver.bbundle.getString("title"));
			bundle2.putString("customContent", MessageReceiver.bbundle.getString("customContent"));
			intent2.putExtras(bundle2);
			sendBroadcast(intent2);
			MessageReceiver.bbundle = null;

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
