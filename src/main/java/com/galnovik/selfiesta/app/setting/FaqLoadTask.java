/*
 * Fetches the FAQ JSON array from a remote URL off the UI thread, builds one FAQ per element for
 * the device's language code and hands the list to the activity's view on the UI thread.
 */
package com.galnovik.selfiesta.app.setting;

import android.content.res.Resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.FAQ;
import com.galnovik.selfiesta.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class FaqLoadTask extends AppAsyncTask<Void, Void, List> {
	final FaqActivity activity;

	FaqLoadTask(FaqActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		List faqs = new ArrayList();
		Resources res = this.activity.getResources();
		// Language code such as "en" from the current configuration, passed to every FAQ so it can
		// pick its text.
		String lang = res.getConfiguration().locale.getLanguage();

		try {
			String json = AppUtils.readUrlContent(RemoteUrls.faqJsonUrl);
			Iterable<JsonElement> jsonArray = new JsonParser().parse(json).getAsJsonArray();

			for (JsonElement element : jsonArray) {
				faqs.add(new FAQ(element.getAsJsonObject(), lang));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return faqs;
	}

	@Override
	protected void onPostExecute(List faqs) {
		super.onPostExecute(faqs);

		activity.view.setData(faqs);
	}
}
