/*
 * Runs the app once to watch it, with no assertions. It finds the launcher activity through the
 * package manager and builds it with the launch intent. It then polls for the screen that activity
 * starts, builds that screen and prints its class and shown texts. The server started here is
 * separate from AppTest's and is stopped at the end.
 */
package tt.chi.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The start command (README: mvn -B test -Dtest=StartApp): runs the app in Robolectric, its host.
 * It starts the backend replacement on a free loopback port, launches the launcher activity the
 * manifest names, lets the splash finish and prints the screen that is then up and the text it
 * shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start(0);
		System.setProperty("chi.api", server.base());
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this app, so get(0) is its own launcher activity.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		// The activity named in the manifest is loaded by class name and narrowed to Activity for
		// buildActivity.
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + launcher.activityInfo.name + " (backend replacement at " + server.base() + ")");

		Intent next;
		long end = System.currentTimeMillis() + 30000;
		// Polls every 50 ms for up to thirty seconds; if nothing starts by then, the splash itself
		// is printed.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Activity screen = next == null ? splash
				: Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// A last idle lets the new screen's posted work fill in its texts before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen: " + screen.getClass().getName());
		StringBuilder texts = new StringBuilder();
		collectTexts(screen.getWindow().getDecorView(), texts);
		System.out.print(texts);
		server.stop();
	}

	/** The texts of the shown text views, one a line. */
	private static void collectTexts(View view, StringBuilder out) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
		// whole.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), out);
	}
}
