package com.galnovik.selfiesta.api;

import com.d.a.a.b_2;
import com.d.a.a.h;
import com.d.a.a.k;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.RemoteUrls;

public class ApiClient {

    /**
     * Read at class load, so ApiClient must not be touched before BaseApplication.onCreate sets
     * the instance.
     */
    private static final String apiKey = BaseApplication.getInstance().getString(R.string.google_api_key);
    private static b_2 client = null;


    // 어플에서 공유하는 HTTP클라이언트를 돌려준다.
    public static b_2 getClient() {
        if (client == null) {
            client = new b_2();
        }
        return client;
    }

    /**
     * Always requests the banner JSON.
     */
    public static void sendRequest(k handler) {
        getClient().a(RemoteUrls.bannerJsonUrl, handler);
    }

    public static void sendRequestTo(String url, h handler) {
        getClient().a(url, handler);
    }

}
