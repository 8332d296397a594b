/*
 * Singleton crash logger. init records a context and installs this object as the default handler,
 * keeping the handler it replaced. On a crash it writes the log first, then passes the same thread
 * and exception to that earlier handler. init must run before any crash, because the log's first
 * line reads the context's package name.
 */
package tt.chi.customer.commonfunction;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: writes the stack trace and the device's details to a
 * file under CrashLogSavePath on external storage, then hands the exception on to the previous
 * handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler, DefineConstants {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The check stops a second init from saving this object as the earlier handler, which
		// would make uncaughtException call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		// With no earlier handler, the method just returns after writing the log.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}

	File saveCrashLog(Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		File dir = new File(Environment.getExternalStorageDirectory(), CrashLogSavePath);
		// The name has second precision and FileWriter overwrites, so two crashes in the same
		// second leave only the later log.
		File file = new File(dir, "crash-" + time + ".log");
		try {
			dir.mkdirs();
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			try {
				writer.println("package=" + context.getPackageName());
				writer.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + " release=" + Build.VERSION.RELEASE);
				ex.printStackTrace(writer);
			} finally {
				writer.close();
			}
			return file;
		} catch (Exception e) {
			Log.e(TAG, "crash log not written", e);
			return null;
		}
	}
}
