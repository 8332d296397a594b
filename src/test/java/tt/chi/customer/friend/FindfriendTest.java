/*
 * Robolectric tests for Find-friends and the invite-and-follow pager it opens. Before each test,
 * user 1 is logged in and a phone book provider, Contacts, is registered. User 2's Weibo binding
 * is made through call, and user 1's own binding and any follow of user 2 left by an earlier test
 * are undone, so every test starts from the same server state. The Weibo follower list comes from
 * a system property that followers writes and noFollowers clears after each test. open builds
 * FindfriendActivity and waits for its load; pager clicks a row and builds InviteAndFollowActivity
 * from the started intent, keeping that intent in opened for a later receiveResult.
 */
package tt.chi.customer.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tt.chi.customer.AppTest;
import tt.chi.customer.R;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

@RunWith(RobolectricTestRunner.class)
public class FindfriendTest extends AppTest {
	/** Weibo accounts that follow user 1's: user 2's (registered) and two strangers'. */
	static final String WEIBO_OF_2 = "2000000002";

	/** The phone book: user 2 (written as a user may write it), then someone not registered. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor takes whatever columns the caller asks for, but each row below has five
			// values in a fixed order; MatrixCursor rejects a row whose length differs from the
			// column count.
			MatrixCursor c = new MatrixCursor(columns);
			// This number has a country code, spaces and dashes; the opening test expects it back
			// as 13800000002.
			c.addRow(new Object[] { "小王", "+86 138-0000-0002", 0, 1, null });
			c.addRow(new Object[] { "老李", "13900000009", 0, 2, null });
			return c;
		}

		/**
		 * Returning true lets the provider count as loaded.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void friends() throws Exception {
		logIn();
		// Registered under the contacts authority, so the app's phone book queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// User 2 binds WEIBO_OF_2; call accepts the answer for an existing binding, so this also
		// passes when an earlier test already made it.
		call(2, "POST", "/bc/sns/accounts", "{\"provider\":\"weibo\",\"uid\":\"" + WEIBO_OF_2 + "\",\"access_token\":\"t2\",\"uname\":\"小王的微博\"}");
		// User 1's Weibo binding and follow of user 2 are removed, so each test starts unbound and
		// not following.
		call(1, "DELETE", "/bc/sns/accounts/weibo", null);
		call(1, "DELETE", "/c/friends/follow/2", null);
		// Default followers: user 2's account and two accounts no user has bound.
		followers(WEIBO_OF_2, "2000000003", "2000000004");
	}

	@After
	public void noFollowers() {
		System.clearProperty(FriendshipsAPI.PROPERTY_FOLLOWERS);
	}

	private static void followers(String... uids) throws Exception {
		StringBuilder users = new StringBuilder();
		// Builds the JSON array by hand, "[" before the first user and "," before each later one,
		// with "]" added on the last line; each entry has equal id and idstr, a screen name of 微博
		// plus the uid, and an avatar on the server.
		for (String uid : uids)
			users.append(users.length() == 0 ? "[" : ",").append(new JSONObject().put("id", uid).put("idstr", uid)
					.put("screen_name", "微博" + uid).put("profile_image_url", server.base() + "/avatar_1"));
		System.setProperty(FriendshipsAPI.PROPERTY_FOLLOWERS, users + "]");
	}

	/** A call to the backend replacement as the given user (to set up or undo what a user did before): a bind
	 * answers 5036 when an earlier test made it, an unbind 1005 when there is nothing to undo. */
	private static void call(long userId, String method, String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		c.setRequestMethod(method);
		// The cookie makes the request as the given user.
		c.setRequestProperty("Cookie", server.cookieFor(userId));
		// A body is written only when json is given; the DELETEs in setup send none.
		if (json != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reads the whole reply as JSON and takes its code field; for an HTTP error status
		// getInputStream throws, so the test fails before this point.
		int code = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code");
		// The message carries the path and code, so a failing setup call can be told apart.
		assertTrue(path + " " + code, code == 0 || code == 5036 || code == 1005);
	}

	/** User 1 authorized Weibo earlier (the token is kept on the device). */
	private void weiboToken() {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setUid("2000000001");
		t.setToken("token-of-1");
		// The token expires an hour (3600000 ms) after now, well past the test's run.
		t.setExpiresTime(System.currentTimeMillis() + 3600000);
		AccessTokenKeeper.writeAccessToken(app, t);
	}

	/** Opens Find-friends as the main screen does and waits for its load. */
	private FindfriendActivity open() {
		FindfriendActivity a = Robolectric.buildActivity(FindfriendActivity.class, new Intent(app, FindfriendActivity.class)).setup().get();
		// The load is done when the progress dialog is cleared; until then the flags and match
		// lists may not be set.
		waitFor(() -> a.progressDialog == null);
		return a;
	}

	private Intent opened;

	/** Opens the invite pager from a Find-friends row, as the row's click does. */
	private InviteAndFollowActivity pager(FindfriendActivity a, int row) {
		a.findViewById(row).performClick();
		// Kept in the opened field so a test can later pass the pager's result back to
		// Find-friends with the same request intent.
		opened = shadowOf(a).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(InviteAndFollowActivity.class, opened).setup().get();
	}

	private static View row(ListView list, int position) {
		// The list's items are populated under Robolectric before a row view is built from the
		// adapter.
		shadowOf(list).populateItems();
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) {
		// A wait rather than an immediate assert, because these toasts follow a server reply.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void openingFindsRegisteredFriendsAndMarksWhereSomeoneCanBeFollowed() throws Exception {
		weiboToken();
		FindfriendActivity a = open();
		// Both flags show because each source has someone registered who can be followed.
		assertEquals(View.VISIBLE, a.findViewById(R.id.sina_flag).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.phone_flag).getVisibility());
		// The Weibo match resolves to user 2, and the phone match keeps only the number's digits.
		assertEquals("2", a.weiboSnsInfo.getJSONObject(0).getString("user_id"));
		assertEquals("13800000002", a.phoneSnsInfo.getJSONObject(0).getString("uid"));
	}

	@Test
	public void searchFollowsAUserAndOpensTheirPage() {
		FindfriendActivity a = open();
		((SearchView) a.findViewById(R.id.searchview)).setQuery("小王 ", true);
		// Submitting the query hides the Find-friends rows below, and results appear in the search
		// list.
		assertEquals(View.GONE, a.findViewById(R.id.friend_below).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		waitFor(() -> list.getAdapter() != null);
		View row = row(list, 0);
		assertEquals("小王爱吃", text(row, R.id.search_user_name));
		assertEquals("关注", text(row, R.id.search_user_button));

		row.findViewById(R.id.search_user_button).performClick();
		waitForToast("添加关注成功！");
		// Row 0 is rebuilt from the adapter to read the label after the follow.
		assertEquals("已关注", text(row(list, 0), R.id.search_user_button));

		// The avatar tap is checked through the last broadcast, which targets the main activity
		// with the module name and the user id as a string.
		row.findViewById(R.id.search_user_pic).performClick();
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("tt.chi.customer.mainactivity", sent.getAction());
		assertEquals("HomePageByThird", sent.getStringExtra("module"));
		assertEquals("2", sent.getStringExtra("user_id"));
	}

	@Test
	public void comingSoonRowsSaySo() {
		FindfriendActivity a = open();
		// Each of these three rows only shows a coming-soon toast, read right after its click.
		a.findViewById(R.id.layoutsamecity).performClick();
		assertEquals("同城热门功能即将开放，敬请关注！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.layoutnear).performClick();
		assertEquals("附近的人功能即将开放，敬请关注！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.layoutrecommend).performClick();
		assertEquals("我们的推荐功能即将开放，敬请关注！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsOpenThePagerAtTheirTabAndTabsSwitchPages() {
		InviteAndFollowActivity p = pager(open(), R.id.wechat_friends);
		ViewPager vp = (ViewPager) p.findViewById(R.id.vpager);
		// The WeChat row opens the pager on page 2.
		assertEquals(2, vp.getCurrentItem());
		p.findViewById(R.id.text4).performClick();
		assertEquals(3, vp.getCurrentItem());
		// Switching tabs swaps the tab images: the new tab shows its selected drawable and the old
		// one its normal drawable.
		assertEquals(R.drawable.addresslist_selected, shadowOf(((ImageView) p.findViewById(R.id.text4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.wechat_normal_f, shadowOf(((ImageView) p.findViewById(R.id.text3)).getDrawable()).getCreatedFromResId());
		// back twice, then a tab tap, before the finishing pager is gone
		p.onBackPressed();
		p.onBackPressed();
		p.findViewById(R.id.text1).performClick();
		// The result code still reads 4096 even though a tab tap came after the back presses.
		assertEquals(4096, shadowOf(p).getResultCode());
	}

	@Test
	public void weiboTabAuthorizesBindsListsFollowsAndInvites() throws Exception {
		setStatic(SsoHandler.class, "deviceUid", null); // a Weibo account no one has bound
		InviteAndFollowActivity p = pager(open(), R.id.sina_friends);
		ListView list = (ListView) p.findViewById(R.id.sinalistview);
		// Without a stored token the tab authorizes first; the six rows have section labels at 0
		// and 3.
		waitFor(() -> list.getAdapter().getCount() == 6);
		// Authorizing leaves the app marked as bound to Weibo.
		assertTrue(app.getWeiboBind());
		assertEquals("这些好友已在吃饭饭，关注他们", text(row(list, 0), R.id.tv_label));
		View friend = row(list, 1);
		assertEquals("微博" + WEIBO_OF_2, text(friend, R.id.sinausername));
		assertEquals("邀请这些好友加入吃饭饭", text(row(list, 3), R.id.tv_label));
		View stranger = row(list, 4);
		assertEquals("邀请", text(stranger, R.id.add_follow_tv));

		friend.findViewById(R.id.add_follow_tv).performClick();
		waitForToast("添加关注成功！");
		assertEquals("已关注", text(row(list, 1), R.id.add_follow_tv));

		stranger.findViewById(R.id.add_follow_tv).performClick();
		waitForToast("分享成功");
		// Inviting one stranger marks only that row; the other stranger at 5 still offers an
		// invite.
		assertEquals("已邀请", text(row(list, 4), R.id.add_follow_tv));
		assertEquals("邀请", text(row(list, 5), R.id.add_follow_tv));
	}

	@Test
	public void weiboTabFollowsAllAndInvitesAll() {
		weiboToken();
		InviteAndFollowActivity p = pager(open(), R.id.sina_friends);
		ListView list = (ListView) p.findViewById(R.id.sinalistview);
		assertEquals(6, list.getAdapter().getCount());

		// The oneshot button on a section's label row acts on the rows of that section; the waits
		// watch rows from the following section and the invite section.
		row(list, 0).findViewById(R.id.oneshot).performClick();
		waitFor(() -> "已关注".equals(text(row(list, 1), R.id.add_follow_tv)));
		row(list, 3).findViewById(R.id.oneshot).performClick();
		waitFor(() -> "已邀请".equals(text(row(list, 5), R.id.add_follow_tv)));
		assertEquals("已邀请", text(row(list, 4), R.id.add_follow_tv));
	}

	@Test
	public void qqQzoneAndWeChatInvitesGoOutWithTheInviteCode() {
		InviteAndFollowActivity p = pager(open(), R.id.qq_friends);
		p.findViewById(R.id.qqbutton).performClick();
		// The QQ invite ends with a toast, which the test waits for.
		waitForToast("吃饭饭");
		p.findViewById(R.id.qzonebutton).performClick();
		waitForToast("分享成功");

		((ViewPager) p.findViewById(R.id.vpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		p.findViewById(R.id.wechatButton).performClick();
		// lastShareForTest gives the latest request sent to the WeChat API: the session scene for
		// a chat and the timeline scene for the friends circle.
		SendMessageToWX.Req chat = WXAPIFactory.lastShareForTest();
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		// The title starts with the invite code; the failure message shows the whole title.
		assertTrue(chat.message.title, chat.message.title.startsWith("邀请码：100001") && chat.message.title.endsWith("】"));
		assertNotNull(chat.message.thumbData);
		p.findViewById(R.id.friendCirclebutton).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastShareForTest().scene);
	}

	@Test
	public void phoneTabFollowsARegisteredContactAndInvitesAnotherBySms() throws Exception {
		InviteAndFollowActivity p = pager(open(), R.id.phone_friends);
		ListView list = (ListView) p.findViewById(R.id.addresslistview);
		// Five rows, with the registered contact at 1 and the unregistered one at 4.
		assertEquals(5, list.getAdapter().getCount());
		View friend = row(list, 1);
		assertEquals("小王", text(friend, R.id.addressusername));
		View stranger = row(list, 4);
		assertEquals("老李", text(stranger, R.id.addressusername));
		assertEquals("邀请", text(stranger, R.id.addressinvite));

		friend.findViewById(R.id.addressinvite).performClick();
		waitForToast("添加关注成功！");
		assertEquals("已关注", text(row(list, 1), R.id.addressinvite));

		// A phone with a SIM: SmsManager asks the missing SMS service for the SIM unless it has one.
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		stranger.findViewById(R.id.addressinvite).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000009", sms.getDestinationAddress());
		// The SMS sent intent is fired with RESULT_OK, as happens after a successful send; idling
		// runs the receiver, which shows the toast and marks the row invited.
		sms.getSentIntent().send(p, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已邀请", text(row(list, 4), R.id.addressinvite));
	}

	@Test
	public void phoneTabListsEveryContactToInviteWhenTheRegisteredLookupFails() throws Exception {
		// Replaces the provider for this test only; ending user 1's session during the read makes
		// the registered-contact lookup fail.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts() {
			@Override
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				server.endSessions(1); // the session ends while the phone book is read
				return super.query(uri, columns, selection, args, order);
			}
		});
		FindfriendActivity a = open();
		// With the lookup failed, no phone match list is kept.
		assertNull(a.phoneSnsInfo);

		a.findViewById(R.id.phone_friends).performClick();
		opened = shadowOf(a).getNextStartedActivityForResult().intent;
		// the pager is recreated (the screen turned) and still lists the contacts
		InviteAndFollowActivity p = Robolectric.buildActivity(InviteAndFollowActivity.class, opened).setup().recreate().get();
		ListView list = (ListView) p.findViewById(R.id.addresslistview);
		// Three rows: one label and both contacts listed as invitees.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("小王", text(row(list, 1), R.id.addressusername));
		assertEquals("邀请", text(row(list, 2), R.id.addressinvite));
	}

	@Test
	public void leavingThePagerHandsTheFollowsBackAndClearsTheMark() throws Exception {
		weiboToken();
		// Only user 2 is a follower now, so after following them there is nobody left to mark.
		followers(WEIBO_OF_2);
		FindfriendActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sina_flag).getVisibility());
		InviteAndFollowActivity p = pager(a, R.id.sina_friends);
		ListView list = (ListView) p.findViewById(R.id.sinalistview);
		row(list, 1).findViewById(R.id.add_follow_tv).performClick();
		waitForToast("添加关注成功！");

		p.findViewById(R.id.imageview_bak).performClick();
		assertTrue(p.isFinishing());
		assertEquals(4096, shadowOf(p).getResultCode());
		// The pager's result is passed back to Find-friends with the original request intent;
		// handling it hides the Weibo flag.
		shadowOf(a).receiveResult(opened, 4096, shadowOf(p).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.sina_flag).getVisibility());
	}
}
