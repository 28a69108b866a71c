/*
 * Checks the FAQ list under the default locale and under Korean. tapFirstQuestion opens
 * FaqActivity with a title extra, waits for its two questions and checks the first one's text. It
 * then taps that question, builds WebViewActivity from the started intent and checks the loaded
 * URL. The WebView is returned so the English test can go on to exercise the page's alert
 * handling.
 */
package com.galnovik.selfiesta.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
	/** Opens the FAQ as the drawer does, taps the first question and checks the question and its page. */
	private static WebView tapFirstQuestion(String question, String page) throws Exception {
		Fixtures.serve();
		Intent intent = new Intent(Fixtures.context(), FaqActivity.class).putExtra("title", "FAQ");
		FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
		ListView list = (ListView) faq.findViewById(R.id.activity_faq_lv_faq);
		// The served FAQ has two questions.
		Fixtures.waitFor(() -> list.getChildCount() == 2);
		assertEquals(question, ((TextView) list.getChildAt(0)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent open = shadowOf(faq).getNextStartedActivity();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.activity_about_webview);
		// The URL is the assets base followed by the locale folder and the page, e.g.
		// "ko/howto.html" under Korean.
		assertEquals("http://assets.example/faq/" + page, shadowOf(webView).getLastLoadedUrl());
		return webView;
	}

	@Test
	public void listsQuestionsInEnglishAndOpensTheAnswer() throws Exception {
		WebView page = tapFirstQuestion("How do I make an avatar?", "en/howto.html");
		// the page's alert waits for its OK: back or a tap outside would leave its script blocked
		shadowOf(page).getWebChromeClient().onJsAlert(page, "", "Hi", new JsResult(result -> { }));
		// The alert dialog must not be cancelable.
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
	}

	@Test
	@Config(qualifiers = "ko")
	public void listsQuestionsInKorean() throws Exception {
		tapFirstQuestion("아바타는 어떻게 만드나요?", "ko/howto.html");
	}
}
