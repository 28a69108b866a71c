/*
 * Handles page events for WebViewActivity: it shows the WebView once a page finishes, cancels any
 * load that hits an SSL error, and keeps links inside the WebView unless the activity's
 * OnLoadUrlListener claims them.
 */
package com.galnovik.selfiesta.app.common;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewActivityClient extends WebViewClient {

	final WebViewActivity activity;

	WebViewActivityClient(WebViewActivity webviewactivity) {
		super();
		activity = webviewactivity;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);

		activity.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
	}

	@Override
	public void onReceivedSslError(WebView webview,
			SslErrorHandler sslerrorhandler, SslError sslerror) {
		// refuse pages with invalid certificates
		sslerrorhandler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {

		// Always returns true so the system never hands the link elsewhere; the listener gets the
		// first chance, and the WebView loads the url only when the listener is absent or returns
		// false.
		if (activity.mLoadUrlListener == null
				|| !activity.mLoadUrlListener.onLoadUrl(webview, url)) {
			webview.loadUrl(url);
		}
		return true;
	}
}
