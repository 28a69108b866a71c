/*
 * Downloads the seasonal card list, saves a config JSON under json/ for each listed id, then saves
 * the list itself as cards.json. The result is true only when cards.json is written, and it is
 * stored as the event preference. eventsFetched is set before the splash handler is pinged,
 * because the handler checks it. Any exception, such as a non-array body or an entry with no id,
 * stops the loop and leaves the result false.
 */
package com.galnovik.selfiesta;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.io.File;
import java.util.Iterator;

class EventFetchTask extends AsyncTask<Void, Void, Boolean> {
	final SplashActivity activity;

	EventFetchTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = false;
		// 이벤트 JSON 데이터 읽기, 설정 파일 읽기 후 저장
		try {
			String jsonText = AppUtils.readUrlContent(RemoteUrls.seasonalCardsJsonUrl);
			JsonParser parser = new JsonParser();
			Iterable<JsonElement> array = parser.parse(jsonText).getAsJsonArray();
			Iterator<JsonElement> iterator = array.iterator();

			// 원격 이벤트 JSON 처리
			while (iterator.hasNext()) {
				JsonObject obj = iterator.next().getAsJsonObject();
				String idText = obj.get("id").getAsString();
				// Ids that contain a path separator or are . or .. are skipped, so every config
				// file lands directly inside json/.
				if (!isPlainFileName(idText)) {
					continue;
				} // end of if()

				// JSON 설정파일 읽고 쓰기
				String jsonInfo = AppUtils.readUrlContent(RemoteUrls.getSeasonalCardConfigUrl(idText));
				if (!TextUtils.isEmpty(jsonInfo)) {
					String jsonEventName = String.format("%s.json", idText);
					ImageFiles.writeTextFile(jsonInfo, "json/", jsonEventName);
				} // end of if()

			} // end of while()

			if (!TextUtils.isEmpty(jsonText)) {
				result = ImageFiles.writeTextFile(jsonText, "json/", "cards.json");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// 이벤트 여하에 따라서 설정 변경
		AppLog.debug("Event 여부 : " + result);
		PreferenceStore.getInstance().putBoolean("event", result);

		activity.eventsFetched = true;
		activity.handler.sendEmptyMessage(0);
	}

	/**
	 * Accepts a name only if it is non-empty, is not a dot entry, and comes back unchanged from
	 * File.getName; for example "a/b" yields "b" and is rejected.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}
}
