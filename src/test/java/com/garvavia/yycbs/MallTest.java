/*
 * Checks the mall tab, a WebViewJsActivity reached after MyInfoTest signs in. It covers the shop
 * URL and its session cookie, the messages the page sends through the JavaScript bridge, the title
 * icons and the back key. Page messages go to the bridge object the WebView registered under
 * WVJBInterface, as the page's script would send them. The looper is then idled so the handler's
 * posted work starts the next activity.
 */
package com.garvavia.yycbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvavia.core.bean.LivingParamsBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.config.ApplicationOfYY;
import com.garvavia.core.config.Configs;
import com.garvavia.core.jsBridge.WVJBWebViewClient;
import com.garvavia.yycbs.living.activity.PlayerDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * 商城 tab: the shop page with the session cookie, the page's two messages through the bridge, the message badge, the
 * back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends AppTestBase {

	@Test
	public void shopPageAndItsMessages() {
		LoginBean bean = MyInfoTest.signIn();
		WebViewJsActivity mall = MyInfoTest.tab(WebViewJsActivity.class).get();
		WebView web = (WebView) mall.findViewById(R.id.webview);
		assertEquals(Configs.getShopping, shadowOf(web).getLastLoadedUrl());
		// The cookie is the login bean's weijiemimsg under the EZMSSO name, set for the shop URL
		// so the page loads with the user's session.
		assertEquals("EZMSSO=" + bean.getWeijiemimsg(), CookieManager.getInstance().getCookie(Configs.getShopping));
		TextView badge = (TextView) mall.findViewById(R.id.tv_message_count);
		// The badge count comes from a separate reply, so it is awaited.
		assertTrue(waitFor(() -> badge.getText().toString().equals("2")));

		// what the shop page's two links send (stubs/server/pages.txt)
		WVJBWebViewClient.Bridge page = (WVJBWebViewClient.Bridge) shadowOf(web).getJavascriptInterface("WVJBInterface");
		// The first message carries a callbackId and the second has none; both must still start
		// their activity.
		page.send("{\"handlerName\":\"Go2NewViewNotice\",\"data\":{\"url\":\"http://www.examsite.example/a/1.shtml\"},\"callbackId\":\"cb_1\"}");
		ShadowLooper.idleMainLooper();
		Intent notice = shadowOf(mall).getNextStartedActivity();
		assertEquals(WebViewDetailActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("http://www.examsite.example/a/1.shtml", notice.getStringExtra("url"));
		page.send("{\"handlerName\":\"Go2NewViewLive\",\"data\":{\"classId\":\"L100\",\"uid\":\"0\",\"command\":\"\","
				+ "\"nikename\":\"学员\",\"key\":\"\",\"host\":\"live.examsite.example\",\"title\":\"直播公开课\"}}");
		ShadowLooper.idleMainLooper();
		Intent live = shadowOf(mall).getNextStartedActivity();
		assertEquals(PlayerDemoActivity.class.getName(), live.getComponent().getClassName());
		// The live message's fields arrive as a LivingParamsBean under living_params, the same
		// extra LiveClassTest builds by hand.
		LivingParamsBean params = (LivingParamsBean) live.getSerializableExtra("living_params");
		assertEquals("L100 0 学员 live.examsite.example 直播公开课", params.getClassId() + " " + params.getUid() + " "
				+ params.getNikename() + " " + params.getHost() + " " + params.getTitle());

		// the message icon opens the message list; the profile icon goes to the 我的 tab
		mall.findViewById(R.id.ll_title_right).performClick();
		assertEquals(Configs.GetMessageList, shadowOf(mall).getNextStartedActivity().getStringExtra("url"));
		mall.findViewById(R.id.title_img_back).performClick();
		assertEquals("myinfo", ((ApplicationOfYY) mall.getApplication()).getTabHost().getCurrentTabTag());

		// back returns to the shop's previous page, and leaves from its first
		shadowOf(web).setCanGoBack(true);
		pressBack(mall);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(mall.isFinishing());
		shadowOf(web).setCanGoBack(false);
		pressBack(mall);
		assertTrue(mall.isFinishing());
	}
}
