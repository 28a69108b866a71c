/*
 * Sends HTTP GET requests through a single AsyncHttpClient shared by all callers, and hands each
 * response to the handler the caller passes in. getClient creates the client on first use and
 * returns that same instance afterwards. apiKey is read from resources when the class loads, so
 * BaseApplication.getInstance must already return the application by then.
 */
package com.galnovik.selfiesta.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.RemoteUrls;

public class ApiClient {

    private static final String apiKey = BaseApplication.getInstance().getString(R.string.google_api_key);
    private static AsyncHttpClient client = null;


    // 어플에서 공유하는 HTTP클라이언트를 돌려준다.
    public static AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    public static void requestBanner(JsonHttpResponseHandler handler) {
        getClient().get(RemoteUrls.bannerJsonUrl, handler);
    }

    public static void sendRequestTo(String url, AsyncHttpResponseHandler handler) {
        getClient().get(url, handler);
    }

}
