/*
 * Shared base for the Robolectric tests. Before each test it starts the static backend server
 * once, points the app at it, builds a plain host activity and a main-looper handler that records
 * messages. After each test it waits for background tasks, then resets the app's static fields by
 * reflection. waitFor is how tests let the app's worker threads finish, since their callbacks run
 * only when the main looper is idled. The login helpers chain these: store a cookie, run UserLogin
 * with a callback record, wait for its message.
 */
package tt.chi.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import customer.mainaction.DishChooseEateryFragment;
import customer.mainaction.DishMainList;
import customer.mainaction.MainTabFragment;
import customer.mainaction.MyHomeFragment;
import customer.mainaction.NearbyEateryFragment;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.UserLogin;
import tt.chi.customer.jifen.JifenFragment;
import tt.chi.customer.ordereatery.ReceiveBroadcast;
import tt.chi.customer.pushService.MessageReceiver;

/**
 * Base of the app's tests: one backend replacement for the run (the app pointed at it with
 * chi.api), the application's process-wide state cleared between tests, and helpers that wait on
 * the main looper for the app's background work.
 */
public abstract class AppTest {
	/**
	 * Static so that one server serves the whole run; rows tests add to it persist into later
	 * tests.
	 */
	protected static BackendServer server;
	protected CustomApplication app;
	protected Activity activity;
	/** Messages the app sent to {@link #handler}. */
	protected final List<Message> messages = new ArrayList<>();
	protected Handler handler;

	@Before
	public void startApp() {
		if (server == null)
			server = BackendServer.start(0);
		System.setProperty("chi.api", server.base());
		app = (CustomApplication) RuntimeEnvironment.getApplication();
		// A bare activity, built so callback records have an activity to carry.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
	}

	/** The process lives on between tests, so the app's static state is cleared as a new process would have it. */
	@After
	public void clearProcessState() throws Exception {
		// requests still under way are answered in this test, not in the next one's
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		setStatic(ConfigData.class, "instance", null);
		setStatic(CustomApplication.class, "httpClient", null);
		setStatic(CustomApplication.class, "add_cookieHead", true);
		setStatic(CustomApplication.class, "longitude", 0d);
		setStatic(CustomApplication.class, "latitude", 0d);
		setStatic(CustomApplication.class, "isLogin", false);
		setStatic(CustomApplication.class, "loginType", -1);
		CustomApplication.isNeedFinish = true;
		setStatic(ReceiveBroadcast.class, "reset", false);
		setStatic(CustomApplication.class, "city", null);
		for (String name : new String[] {"weiboBind", "qqBind", "weixinBind", "phoneBind"})
			setStatic(CustomApplication.class, name, false);
		// The application object survives between tests, so its download queue is emptied here.
		app.getDownloadQueue().clear();
		// These screens keep themselves in a static instance field; clearing each one makes
		// getInstance return only what the next test creates.
		for (Class<?> c : new Class<?>[] {DishMainList.class, MainTabFragment.class, NearbyEateryFragment.class,
				DishChooseEateryFragment.class, MyHomeFragment.class, JifenFragment.class})
			setStatic(c, "instance", null);
		setStatic(DishMainList.class, "mainHandler", null);
		setStatic(DishMainList.class, "pendingIntent", null);
		MessageReceiver.bbundle = null;
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		// getDeclaredField sees fields of that exact class, private ones included; setAccessible
		// lifts the access check, and a null target sets the static value.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads). */
	protected static void waitFor(BooleanSupplier done) {
		// Fifteen-second deadline; each pass idles the looper so posted callbacks run, then sleeps
		// 10 ms to give worker threads time.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle runs anything posted while the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A callback record whose messages come to {@link #messages}. */
	protected EatClassBackMsg backMsg(int what) {
		EatClassBackMsg m = new EatClassBackMsg();
		m.h = handler;
		m.what = what;
		m.activity = activity;
		return m;
	}

	protected Message waitForMessage() {
		// The count taken before waiting means only a newly arrived message ends the wait; the
		// latest one is returned.
		int before = messages.size();
		waitFor(() -> messages.size() > before);
		return messages.get(messages.size() - 1);
	}

	/** Stores the session cookie of the seed user 1, as the app keeps it between runs. */
	protected void storeSession() {
		storeSession(1);
	}

	protected void storeSession(long userId) {
		ConfigData.getInstance(app).setBearerToken(server.cookieFor(userId));
		ConfigData.getInstance(app).updateData(app);
	}

	/** Logs the seed user 1 in the way the splash does: stored cookie, then UserLogin (config and profile). */
	protected void logIn() {
		logIn(1);
	}

	protected void logIn(long userId) {
		storeSession(userId);
		// Constructing UserLogin sends the request; its reply reaches the handler as message 99,
		// and arg2 1 marks success.
		new UserLogin(null, null, 0, backMsg(99));
		if (waitForMessage().arg2 != 1)
			throw new AssertionError("login failed");
		// The login flag is set by hand once the reply has come back.
		app.setIsLogin(true);
	}
}
