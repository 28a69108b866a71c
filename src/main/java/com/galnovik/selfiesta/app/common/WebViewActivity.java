/*
 * Shows a web page whose address and toolbar title come from the "url" and "title" intent extras,
 * with slide transitions on open and close. initData reads the url, and onCreate builds the
 * WebView with JavaScript, zoom and no cache, attaches the page client and the chrome client, and
 * loads the page. The chrome client shows JavaScript alerts as native dialogs and toggles the
 * progress bar from the load progress, and navigation can be taken over through OnLoadUrlListener.
 */
package com.galnovik.selfiesta.app.common;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

	public class ChromeClient extends WebChromeClient {

		final WebViewActivity activity;

		public ChromeClient(WebViewActivity webviewactivity) {
			super();
			activity = webviewactivity;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new JsAlertConfirmListener(this, result))
					.setCancelable(false).create().show();

			// Returning true tells the WebView the alert is handled here; because the dialog
			// cannot be cancelled, its OK button is the path that confirms the JsResult.
			return true;
		}

		@Override
		public void onProgressChanged(WebView webview, int newProgress) {
			super.onProgressChanged(webview, newProgress);
			// Hides the bar at 100 percent and shows it at any lower value.
			if (newProgress == 100) {
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	ProgressBar progressBar;
	private String url;
	WebView webView;
	private WebViewActivityClient webViewClient;

	/**
	 * Loads the url that initData read from the intent, so url must already be set when this runs.
	 */
	private void initView() {

		webView = (WebView) findViewById(R.id.activity_about_webview);
		progressBar = (ProgressBar) findViewById(R.id.activity_about_loading);
		progressBar.setProgress(0);

		webViewClient = new WebViewActivityClient(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new ChromeClient(this));

		webView.clearHistory();
		webView.clearFormData();
		webView.requestFocus(View.FOCUS_DOWN);

		webView.loadUrl(url);
	}

	/**
	 * The exit animation is applied after finish so closing slides the opposite way from the
	 * opening transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	protected Object getLayoutResource() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);

		initView();
		setToolBarTitle(getIntent().getStringExtra("title"));
	}

	/**
	 * WebViewActivityClient checks this on every navigation; while it is null the WebView loads
	 * every link itself.
	 */
	WebViewActivity.OnLoadUrlListener mLoadUrlListener = null;

	public void setOnLoadUrlListener(OnLoadUrlListener listener) {
		mLoadUrlListener = listener;
	}

	/**
	 * Returning true from onLoadUrl takes over a navigation; returning false lets the WebView load
	 * it.
	 */
	public interface OnLoadUrlListener {
		public boolean onLoadUrl(WebView view, String url);
	}
}
