/*
 * Opens two web-page activities by hand after signing in. Through one shared check, it asserts the
 * loaded address and the session cookie set for it. It also checks that back steps back inside the
 * WebView while it can and closes the activity once it cannot.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web pages: each loads its address with the session cookie; back goes back inside the page first. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestBase {

	private static void back(Activity activity) {
		// Sends a full down and up pair, as a real key press does, so a handler on either event
		// sees it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Asserts the page loaded url with the session cookie; back goes back in the page, then closes it. */
	private static void check(Activity page, int webView, String url, LoginBean bean) {
		WebView web = (WebView) page.findViewById(webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The cookie for the loaded address must be exactly EZMSSO set to the bean's
		// getWeijiemimsg value; any other or extra pair fails.
		assertEquals("EZMSSO=" + bean.getWeijiemimsg(), CookieManager.getInstance().getCookie(url));
		// a link was followed inside the page
		shadowOf(web).setCanGoBack(true);
		back(page);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		// With the history now empty, the same key must finish the activity.
		shadowOf(web).setCanGoBack(false);
		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void detailPageAsMyInfoOpensIt() {
		LoginBean bean = MyInfoTest.signIn();
		// The detail page must load exactly the address in its url extra, here Configs.GetMyOrder
		// with type 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDetailActivity.class)
				.putExtra("url", Configs.GetMyOrder).putExtra("type", 0);
		check(Robolectric.buildActivity(WebViewDetailActivity.class, intent).setup().get(), R.id.webview, Configs.GetMyOrder, bean);
	}

	@Test
	public void singlePageLoadsItsOwnAddress() {
		LoginBean bean = MyInfoTest.signIn();
		// AboutUs is a format string; filled with 1.0, it must equal the address the page loaded.
		check(Robolectric.buildActivity(AboutUsActivity.class).setup().get(), R.id.wv_about,
				String.format(Configs.AboutUs, "1.0"), bean);
	}
}
