package com.galnovik.selfiesta.data;

import com.google.a.w;
import com.galnovik.selfiesta.config.RemoteUrls;

public class FAQ {

    private String question;

    private String answerUrl;

    public FAQ(w js, String language) {

        String id = js.b("id").c();
        w title = js.b("title").m();

        // Any language string containing "ko" shows the Korean title. All others show English, but
        // the answer URL still uses the full string.
        if (language.contains("ko")) {
            question = title.b("ko").c();
        } else {
            question = title.b("en").c();
        }

        this.answerUrl = RemoteUrls.getFaqUrl(language, id);
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public String getQuestion() {
        return question;
    }

}
