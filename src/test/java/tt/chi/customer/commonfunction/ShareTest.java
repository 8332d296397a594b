/*
 * Tests the ChiShare screen. share writes a 200 by 200 PNG to external storage and opens the
 * screen with that picture, a dish name, a web path and a comment id. Each test then clicks share
 * targets and waits for user 1's credit on the server to rise by the expected bonus.
 */
package tt.chi.customer.commonfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.AppTest;
import tt.chi.customer.R;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {

	private ActivityController<ChiShare> share(long commentId) throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "share.png");
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent i = new Intent(app, ChiShare.class)
				.putExtra("type", ChiShare.TYPE1).putExtra("name", "盐水鸭")
				.putExtra("path", picture.getAbsolutePath()).putExtra("downloadImgPath", picture.getAbsolutePath())
				.putExtra("webPath", "http://share.example/dish/30").putExtra("comment_id", commentId);
		// A comment id above 0 shows the report entry, and 0 hides it, as reportSendsTheComment
		// checks.
		return Robolectric.buildActivity(ChiShare.class, i).setup();
	}

	private int credit() {
		return (int) server.credit(1);
	}

	private void click(ChiShare a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void weiboShareEarnsTheShareCredit() throws Exception {
		logIn();
		int before = credit();
		ActivityController<ChiShare> c = share(0);
		click(c.get(), R.id.layout_weibo);
		// The Weibo share starts an activity, and its intent is fed back through newIntent as the
		// share's answer. Then the success toast shows and the credit rises by 5.
		Intent answer = shadowOf(c.get()).getNextStartedActivity();
		assertNotNull(answer);
		c.newIntent(answer);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> {
			try {
				return credit() == before + 5;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void qqAndQzoneSharesEarnTheCreditAndWeChatSharesGoOut() throws Exception {
		logIn();
		int before = credit();
		ChiShare a = share(0).get();
		click(a, R.id.layout_qq);
		click(a, R.id.layout_qzone);
		click(a, R.id.layout_weixin);
		click(a, R.id.layout_friends);
		// Four targets are clicked, but the total rise is expected to be 10, from the QQ and Qzone
		// shares. The WeChat and friends shares add nothing here.
		waitFor(() -> {
			try {
				return credit() == before + 10;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportSendsTheComment() throws Exception {
		logIn();
		ChiShare a = share(40).get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.report).getVisibility());
		click(a, R.id.layout_report);
		waitFor(() -> "已举报".equals(ShadowToast.getTextOfLatestToast()));

		// A screen opened with comment id 0 hides the report entry.
		assertEquals(View.GONE, share(0).get().findViewById(R.id.report).getVisibility());
	}
}
