/*
 * Tests the points tab, JifenFragment, and the screens it opens, hosted in TabHost and checked
 * against the server, which also supplies fresh users and credit totals. tab clears the fragment's
 * static instance before building a host, so each call shows a new fragment that loads afresh. api
 * and newUser reach the server directly to create users and earn credit outside the app; the tests
 * then log in as that user. They check the count, the once-a-day check-in, the paged credit list,
 * invite-code entry and sharing, and the referral listing.
 */
package tt.chi.customer.jifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import customer.mainaction.R;
import tt.chi.customer.AppTest;
import tt.chi.customer.login.ThirdLogin;

@RunWith(RobolectricTestRunner.class)
public class JifenTest extends AppTest {

	/** Hosts the points tab the way the main screen adds it (DishMainList.selectTab). */
	public static class TabHost extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			frame.setId(View.generateViewId());
			setContentView(frame);
			// commitAllowingStateLoss lets the add go through even if the host's state has already
			// been saved.
			getFragmentManager().beginTransaction().add(frame.getId(), JifenFragment.getInstance()).commitAllowingStateLoss();
		}
	}

	private Activity host;

	private JifenFragment tab() throws Exception {
		// getInstance keeps one fragment in a static field; clearing it first makes getInstance
		// build a new one attached to this host instead of reusing an earlier test's.
		setStatic(JifenFragment.class, "instance", null);
		host = Robolectric.buildActivity(TabHost.class).setup().get();
		// Building the host already called getInstance, so this returns the very fragment it
		// shows.
		return JifenFragment.getInstance();
	}

	private static View view(JifenFragment f, int id) {
		return f.getView().findViewById(id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** One call to the backend replacement as another client would make it; returns the answer. */
	private static JSONObject api(String method, String path, long userId, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		c.setRequestMethod(method);
		// A userId of 0 or less sends no cookie, which newUser relies on for a sign-up made
		// without a session.
		if (userId > 0)
			c.setRequestProperty("Cookie", server.cookieFor(userId));
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A new user (signed up through Weibo), with no credit, check-in or referer: data.user of the answer. */
	private static JSONObject newUser() throws Exception {
		// nanoTime makes the uid unique, so every call yields a new account with no credit,
		// check-in or referer.
		String uid = "jifen" + System.nanoTime();
		return api("POST", "/c/user/oauth_login", 0, "{\"provider\":\"weibo\",\"uid\":\"" + uid + "\",\"uname\":\"" + uid + "\"}")
				.getJSONObject("data").getJSONObject("user");
	}

	@Test
	public void tabShowsCreditAndCheckinState() throws Exception {
		logIn();
		JifenFragment f = tab();
		// The count is compared with the server's credit for user 1 cast to int, dropping any
		// fraction; the wait also covers the async load.
		waitFor(() -> text(f.getView(), R.id.count).equals(Integer.toString((int) server.credit(1))));
		assertTrue((int) server.credit(1) > 0);
		// Still clickable means user 1 has not checked in today; a check-in turns it unclickable.
		assertTrue(view(f, R.id.signin_everyday).isClickable());
	}

	@Test
	public void loggedOutTheTabAsksForLogin() throws Exception {
		JifenFragment f = tab();
		assertEquals("0", text(f.getView(), R.id.count));
		// With no logIn, each of the four views shows the same toast and starts ThirdLogin instead
		// of acting.
		for (int id : new int[] {R.id.signin_everyday, R.id.count, R.id.earn_point_tv, R.id.my_percentage_tv}) {
			view(f, id).performClick();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertEquals(ThirdLogin.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void checkInOnceADay() throws Exception {
		long me = newUser().getLong("_id");
		logIn(me);
		JifenFragment f = tab();
		View sign = view(f, R.id.signin_everyday);
		sign.performClick();
		waitFor(() -> !sign.isClickable());
		// A new user's first check-in brings the count from 0 to 5.
		assertEquals("5", text(f.getView(), R.id.count));

		// Calling checkIn directly bypasses the unclickable view; the server refuses a second
		// check-in the same day and credit stays 5.
		f.checkIn();
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, (int) server.credit(me));

		// A fresh fragment reads the check-in state from the server, so it also starts unclickable
		// and at 5.
		JifenFragment again = tab();
		waitFor(() -> !view(again, R.id.signin_everyday).isClickable());
		assertEquals("5", text(again.getView(), R.id.count));
	}

	@Test
	public void pointsMarketAnswersWithItsToast() throws Exception {
		JifenFragment f = tab();
		view(f, R.id.exchange_btn).performClick();
		assertEquals("积分商城即将开放，敬请关注！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		view(f, R.id.btn_market).performClick();
		assertEquals("积分商城即将开放，敬请关注！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailListPagesAndOpensTheRules() throws Exception {
		long me = newUser().getLong("_id");
		// 23 shares worth 5 each make more than one page of 20, so the pull-up loads the last 3.
		for (int i = 0; i < 23; i++)
			api("POST", "/bc/award/sns_share", me, "{}");
		logIn(me);
		JifenFragment f = tab();
		view(f, R.id.count).performClick();
		JifenListDetailActivity d = Robolectric.buildActivity(JifenListDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		waitFor(() -> d.items.size() == 20);
		ListView list = d.listView.getRefreshableView();
		ListAdapter rows = list.getAdapter();
		// The list holds one row more than the items, so adapter position 0 is no record and the
		// first record is at 1.
		View first = rows.getView(1, null, list);
		assertEquals("+5.00", text(first, R.id.creit_add));
		assertEquals("分享5.00", text(first, R.id.content));
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), text(first, R.id.date));

		// Pulling up loads the next page; once all 23 are in, the list switches its mode to
		// DISABLED.
		assertTrue(d.listView.pullUpToRefresh());
		waitFor(() -> d.items.size() == 23);
		assertEquals(1 + 23, list.getCount());
		assertEquals(PullToRefreshBase.Mode.DISABLED, d.listView.getMode());

		// The rules screen opens from the list and its back button finishes it.
		d.findViewById(R.id.point_rule).performClick();
		ActivityController<JifenRulesActivity> rules = Robolectric.buildActivity(JifenRulesActivity.class,
				shadowOf(d).getNextStartedActivity()).setup();
		rules.get().findViewById(R.id.jifenrules_back).performClick();
		assertTrue(rules.get().isFinishing());
	}

	@Test
	public void referrersCodeEarnsCreditAndTheTabReloads() throws Exception {
		long me = newUser().getLong("_id");
		logIn(me);
		JifenFragment f = tab();
		view(f, R.id.earn_point_tv).performClick();
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		JifenGetActivity a = Robolectric.buildActivity(JifenGetActivity.class, started.intent).setup().get();
		// The code entry shows while the user has no referer and is gone after a valid code.
		assertEquals(View.VISIBLE, a.findViewById(R.id.setInviteCodeLayout).getVisibility());
		((EditText) a.findViewById(R.id.ma)).setText("100001");
		a.findViewById(R.id.getPoint).performClick();
		waitFor(() -> "邀请码填写成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.setInviteCodeLayout).getVisibility());
		// The server now records user 1, owner of code 100001, as the referer.
		assertEquals(1, new JSONObject(server.userJson(me)).getLong("referer_id"));

		a.findViewById(R.id.imageview_bak).performClick();
		// Backing out returns result code 1; delivered to the host, it makes the tab reload, and
		// the reload brings the count to 10.
		assertEquals(1, shadowOf(a).getResultCode());
		shadowOf(host).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		waitFor(() -> text(f.getView(), R.id.count).equals("10"));
	}

	@Test
	public void emptyOwnAndUnknownCodesAreRefused() throws Exception {
		JSONObject user = newUser();
		logIn(user.getLong("_id"));
		JifenGetActivity a = Robolectric.buildActivity(JifenGetActivity.class).setup().get();
		EditText code = (EditText) a.findViewById(R.id.ma);
		// An empty code and the user's own code are refused at once with the same toast, with no
		// wait; an unknown code goes to the server and is refused there, leaving no referer_id.
		for (String c : new String[] {"", user.getString("invite_code")}) {
			code.setText(c);
			a.findViewById(R.id.getPoint).performClick();
			assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
		}
		code.setText("42");
		a.findViewById(R.id.getPoint).performClick();
		waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new JSONObject(server.userJson(user.getLong("_id"))).has("referer_id"));

		// The first-login screen refuses the user's own code with its toast and stays open.
		MainInvitationCode m = Robolectric.buildActivity(MainInvitationCode.class).setup().get();
		((EditText) m.findViewById(R.id.ma)).setText(user.getString("invite_code"));
		ShadowToast.reset();
		m.findViewById(R.id.queding).performClick();
		assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
	}

	@Test
	public void firstLoginScreenSetsTheReferer() throws Exception {
		long me = newUser().getLong("_id");
		logIn(me);
		Intent i = new Intent(app, MainInvitationCode.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainInvitationCode m = Robolectric.buildActivity(MainInvitationCode.class, i).setup().get();
		((EditText) m.findViewById(R.id.ma)).setText("100002");
		m.findViewById(R.id.queding).performClick();
		// On success the screen finishes, and the stored user JSON gains a referer object while
		// the server records user 2.
		waitFor(m::isFinishing);
		assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(app.getUserJson().optJSONObject("referer"));
		assertEquals(2, new JSONObject(server.userJson(me)).getLong("referer_id"));
	}

	@Test
	public void inviteScreensShowMyCodeCopyItAndShare() throws Exception {
		logIn();
		JifenGetActivity a = Robolectric.buildActivity(JifenGetActivity.class).setup().get();
		a.findViewById(R.id.yaoqing_haoyou).performClick();
		ActivityController<InviteCanguanActivity> c = Robolectric.buildActivity(InviteCanguanActivity.class,
				shadowOf(a).getNextStartedActivity()).setup();
		InviteCanguanActivity invite = c.get();
		assertEquals("邀请好友", text(invite.getWindow().getDecorView(), R.id.title));
		assertNotNull(((ImageView) invite.findViewById(R.id.qb_android_image)).getDrawable());
		// Tapping the code copies 100001, user 1's code, to the clipboard and shows a toast.
		invite.findViewById(R.id.invite_code).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("100001", clip.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

		invite.findViewById(R.id.layout_weibo).performClick();
		Intent answer = shadowOf(invite).getNextStartedActivity();
		assertNotNull(answer);
		// Delivering the started intent back through newIntent is taken as the share's answer and
		// shows the success toast.
		c.newIntent(answer);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.yaoqing_eatery).performClick();
		InviteCanguanActivity eatery = Robolectric.buildActivity(InviteCanguanActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("邀请餐厅", text(eatery.getWindow().getDecorView(), R.id.title));
		assertEquals("100001", text(eatery.getWindow().getDecorView(), R.id.invite_code));
	}

	/** The name, today's and total credit of the list row whose name is given. */
	private static String row(PullToRefreshListView list, String name) {
		ListView lv = list.getRefreshableView();
		// Starts at 1, skipping adapter position 0, and returns null when no row has the name.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (text(v, R.id.name_tv).equals(name))
				return name + " " + text(v, R.id.today_add) + " " + text(v, R.id.total_tv);
		}
		return null;
	}

	@Test
	public void myPercentageListsReferredUsersAndEateries() throws Exception {
		JSONObject referee = newUser();
		// The new user takes user 1's code and checks in, which gives them credit today that shows
		// in user 1's percentage list.
		api("PUT", "/bc/user/referer/100001", referee.getLong("_id"), "{}");
		api("GET", "/c/award/checkin", referee.getLong("_id"), null);
		logIn();
		JifenFragment f = tab();
		view(f, R.id.my_percentage_tv).performClick();
		MyPercentageActivity p = Robolectric.buildActivity(MyPercentageActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		// The wait ends once the one eatery the server lists has loaded.
		waitFor(() -> p.eateryItems.size() == 1);
		String name = referee.getString("nick_name");
		assertEquals(name + " +10.50 10.50", row(p.userList, name));
		assertEquals("秦淮面馆 +0.00 8.00", row(p.eateryList, "秦淮面馆"));

		// On this screen my_percentage_tv moves the pager to page 1, the eatery list, and shows
		// eateryLine.
		p.findViewById(R.id.my_percentage_tv).performClick();
		assertEquals(1, p.viewPager.getCurrentItem());
		assertEquals("参与餐厅", text(p.getWindow().getDecorView(), R.id.type_name));
		assertEquals(View.VISIBLE, p.eateryLine.getVisibility());
	}
}
