/*
 * Holds one FAQ entry parsed from JSON: the question in Korean or English and the answer URL built
 * from the language and the entry's id.
 */
package com.galnovik.selfiesta.data;

import com.google.gson.JsonObject;
import com.galnovik.selfiesta.config.RemoteUrls;

public class FAQ {

    private String question;

    private String answerUrl;

    public FAQ(JsonObject js, String language) {

        String id = js.get("id").getAsString();
        JsonObject title = js.get("title").getAsJsonObject();

        // Any language string containing "ko" picks the Korean title, otherwise the English one,
        // and the chosen key must exist.
        if (language.contains("ko")) {
            question = title.get("ko").getAsString();
        } else {
            question = title.get("en").getAsString();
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
