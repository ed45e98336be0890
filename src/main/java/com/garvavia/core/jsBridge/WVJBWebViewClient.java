/*
 * Carries messages between a page in a WebView and Java handlers. A page call lands in Bridge.send
 * on a WebView thread and is posted to the main looper. There, dispatch parses the JSON, picks a
 * named handler or the default one, and passes it a callback. When the handler answers and the
 * message carried a callbackId, respond turns the answer into a WVJBCallback script and posts it
 * back to the page. dispatch reads mHandlers on the main thread, so a handler must be registered
 * before the page sends to it.
 */
package com.garvavia.core.jsBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面与Java之间的消息桥。构造时给WebView加入名为 {@value #INTERFACE_NAME} 的JavaScript对象
 * （调用者需开启JavaScript）。
 * <p>
 * 页面一侧的约定：
 * <ul>
 * <li>发消息：{@code window.WVJBInterface.send(JSON.stringify({handlerName: "Go2NewViewNotice",
 * data: {url: "..."}, callbackId: "cb_1"}))}。handlerName按registerHandler注册的名字找处理者，
 * 没有名字或没有注册的名字交给构造时的默认处理者；处理者收到的data，其toString()就是页面发来的
 * data的JSON文本（data是字符串时就是该字符串）；没有data时为null。callbackId可省略。</li>
 * <li>收回应：带callbackId的消息，处理者调用callback(data)后，桥在页面中执行
 * {@code WVJBCallback(callbackId, data)}，data是回应值的JSON形式（字符串回应为JSON字符串）。
 * 页面需自己定义全局函数WVJBCallback。</li>
 * </ul>
 * 处理者在主线程上被调用。
 */
public class WVJBWebViewClient extends WebViewClient {

	private static final String TAG = "WVJBWebViewClient";
	public static final String INTERFACE_NAME = "WVJBInterface";

	private WebView mWebView;
	/**
	 * Every dispatch and every script evaluation goes through this main-looper handler, because
	 * send arrives on a WebView thread and WebView methods must be called on the main thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Fallback for messages whose handlerName is missing or not registered; it must be non-null
	 * for such messages to be handled.
	 */
	private WVJBHandler mMessageHandler;
	/**
	 * A plain HashMap; registering the same name again replaces the earlier handler.
	 */
	private Map<String, WVJBHandler> mHandlers = new HashMap<String, WVJBHandler>();
	/**
	 * Off by default; enableLogging turns on the RCVD, SEND and bad-message lines written through
	 * log().
	 */
	private boolean mLogging = false;

	public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
		mWebView = webView;
		mMessageHandler = messageHandler;
		// The page sees this Bridge object as window.WVJBInterface from the moment it is added
		// here in the constructor.
		mWebView.addJavascriptInterface(new Bridge(), INTERFACE_NAME);
	}

	public void enableLogging() {
		mLogging = true;
	}

	public void registerHandler(String handlerName, WVJBHandler handler) {
		mHandlers.put(handlerName, handler);
	}

	private void log(String text) {
		if (mLogging) {
			Log.d(TAG, text);
		}
	}

	/** 处理页面发来的一条消息（主线程） */
	private void dispatch(String message) {
		log("RCVD " + message);
		try {
			JSONObject json = new JSONObject(message);
			// optString with a null fallback gives null when the key is absent, so a message
			// without handlerName goes to the default handler.
			String handlerName = json.optString("handlerName", null);
			// Declared final so the anonymous callback below can read it; null means the page
			// expects no reply.
			final String callbackId = json.optString("callbackId", null);
			// isNull is true both for a missing key and for JSON null, so the handler gets Java
			// null rather than JSONObject.NULL; otherwise it gets the parsed JSONObject,
			// JSONArray, String, Number or Boolean.
			Object data = json.isNull("data") ? null : json.get("data");
			WVJBHandler handler = handlerName == null ? null : mHandlers.get(handlerName);
			if (handler == null) {
				handler = mMessageHandler;
			}
			// The handler may call the callback later or not at all; each call made for a message
			// with a callbackId sends one WVJBCallback, so calling it twice answers twice.
			handler.request(data, new WVJBResponseCallback() {
				@Override
				public void callback(Object data) {
					if (callbackId != null) {
						respond(callbackId, data);
					}
				}
			});
		} catch (JSONException e) {
			// Text that does not parse as a JSON object is dropped; it shows up only in the log,
			// and only when logging is on.
			log("bad message: " + e.getMessage());
		}
	}

	private void respond(String callbackId, Object data) {
		String json;
		// Builds a JSON literal. null becomes null; JSON containers, numbers and booleans use
		// their own toString; anything else becomes a quoted JSON string. For example, the String
		// hi becomes "hi", while Integer 3 stays 3.
		if (data == null) {
			json = "null";
		} else if (data instanceof JSONObject || data instanceof JSONArray
				|| data instanceof Number || data instanceof Boolean) {
			json = data.toString();
		} else {
			json = JSONObject.quote(data.toString());
		}
		// callbackId is quoted as well, so quotes or backslashes in it stay inside the string
		// literal. For example, cb_1 with data {"ok":true} gives WVJBCallback("cb_1",{"ok":true});
		final String script = "WVJBCallback(" + JSONObject.quote(callbackId) + "," + json + ");";
		log("SEND " + script);
		// Posted rather than run directly, because the handler may answer on any thread.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// evaluateJavascript exists from KITKAT on; older versions run the script through
				// a javascript: URL instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					mWebView.evaluateJavascript(script, null);
				} else {
					mWebView.loadUrl("javascript:" + script);
				}
			}
		});
	}

	/** 页面通过window.WVJBInterface调用的对象；调用发生在WebView的后台线程，转到主线程处理 */
	public class Bridge {
		@JavascriptInterface
		public void send(final String message) {
			// Hands the raw string to the main thread; posts to one Handler run in order, so
			// messages are dispatched in the order send received them.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(message);
				}
			});
		}
	}

	/**
	 * Implemented by callers; request runs on the main thread with data in the form described for
	 * dispatch.
	 */
	public interface WVJBHandler {
		void request(Object data, WVJBResponseCallback callback);
	}

	/**
	 * respond encodes the Object passed to callback; callback may be called from any thread.
	 */
	public interface WVJBResponseCallback {
		void callback(Object data);
	}
}
