/*
 * Opens the About screen from settings as a new user and checks its buttons. The Weibo button
 * first demands a bound token, then asks to follow through a confirm screen, and after that opens
 * the official page. The other two buttons start another app by package and a mail composer.
 * Toasts and started intents are read from Robolectric's shadows.
 */
package tt.chi.customer.accountbind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.R;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AccountTest {

	private AboutActivity openAbout() throws Exception {
		logInNewUser();
		// Settings is opened by explicit intent; the intent its about row starts is then built
		// into AboutActivity.
		MysetActivity settings = Robolectric.buildActivity(MysetActivity.class, new Intent(app, MysetActivity.class)).setup().get();
		settings.findViewById(R.id.about).performClick();
		return Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	@Test
	public void followsTheOfficialWeiboOnceWeiboIsBound() throws Exception {
		// Clears any stored Weibo token so the first tap finds none.
		AccessTokenKeeper.clear(app);
		AboutActivity a = openAbout();
		a.findViewById(R.id.about_weibo).performClick();
		assertEquals("请先绑定微博", ShadowToast.getTextOfLatestToast());

		Bundle token = new Bundle();
		token.putString("uid", "2000000001");
		token.putString("access_token", "2.00token");
		token.putString("expires_in", "86400");
		// Storing a parsed token makes the next tap count as bound; expires_in is 86400 seconds,
		// one day.
		AccessTokenKeeper.writeAccessToken(app, Oauth2AccessToken.parseAccessToken(token));
		a.findViewById(R.id.about_weibo).performClick();
		// The follow screen starts after background work, so it is waited for; peek leaves it in
		// place for the next line to take.
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
		FollowMeActivity f = Robolectric.buildActivity(FollowMeActivity.class, ask).setup().get();
		f.findViewById(R.id.confirm).performClick();
		// Handing the confirm screen's result back sends the follow request, whose success shows
		// the toast awaited next.
		shadowOf(a).receiveResult(ask, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// followed now: the next tap opens the official page
		a.findViewById(R.id.about_weibo).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("http://weibo.com/u/1000000001", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void opensWeChatAndTheMailComposer() throws Exception {
		AboutActivity a = openAbout();
		a.findViewById(R.id.about_weixin).performClick();
		// Only the package of the started component is checked.
		assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		a.findViewById(R.id.about_email).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail intent's data is mailto: followed by the address from the string resource.
		assertEquals("mailto:" + a.getString(R.string.str_about_email), mail.getDataString());
	}
}
