/*
 * Confirms the pending JavaScript alert when the dialog's button is pressed, which lets the page's
 * script carry on past the alert call.
 */
package com.galnovik.selfiesta.app.common;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
	final WebViewActivity.ChromeClient client;
	final JsResult result;

	JsAlertConfirmListener(WebViewActivity.ChromeClient chromeClient,
			JsResult jsresult) {
		super();
		client = chromeClient;
		result = jsresult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
