package com.garvavia.yycbs.webview.refresh;

/**
 * 可下拉刷新的WebView。应用只声明了这个类型的字段（ChapterVedioTestActivity），没有创建或调用它。
 */
public class PullToRefreshWebView {
}
