/*
 * Fetches the update list JSON and turns each array entry into an UpdateResource. Then, on the
 * main thread, it decides which files still need downloading. pendingIndex is set to the list
 * length, and progressIndex is raised here for every entry that is rejected or already installed.
 * A network or parse error yields an empty list, so pendingIndex becomes 0.
 */
package com.galnovik.selfiesta;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.UpdateResource;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UpdateListTask extends AsyncTask<Void, Void, List<UpdateResource>> {
	final SplashActivity activity;

	UpdateListTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<UpdateResource> doInBackground(Void... params) {
		List<UpdateResource> filenames = new ArrayList<UpdateResource>();
		try {
			String text = AppUtils.readUrlContent(RemoteUrls.updatesJsonUrl);
			JsonParser parser = new JsonParser();
			Iterable<JsonElement> array = parser.parse(text).getAsJsonArray();
			Iterator<JsonElement> iterator = array.iterator();

			while (iterator.hasNext()) {
				JsonObject obj = iterator.next().getAsJsonObject();
				UpdateResource res = new UpdateResource(obj);
				filenames.add(res);
			} // end of while()
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filenames;
	}

	@Override
	protected void onPostExecute(List<UpdateResource> files) {
		super.onPostExecute(files);
		int totalCount = files.size();
		// The splash handler moves on only once progressIndex equals this total. For example, 3
		// entries with 1 already installed give pendingIndex 3, with progressIndex raised by 1
		// here.
		activity.pendingIndex = totalCount;
		List<String> downloads = new ArrayList<String>();

		// 리스트의 파일명을 저장소 파일명과 비교해서 다운로드
		for (UpdateResource res : files) {
			String fileName = res.getFile();
			// Rejected names still count as done, so they cannot leave the progress totals
			// unmatched.
			if (!isPlainFileName(fileName)) {
				activity.progressIndex++;
				continue;
			}// end of if()
			String currentFile = PreferenceStore.getInstance().getString(fileName, "");
			// A file counts as installed when preferences map its name to itself, as
			// DecompressTask writes after a successful unzip.
			if (!currentFile.equals(fileName)) {// 같지 않은 경우 다운로드 진행
				downloads.add(fileName);
			} else {
				activity.progressIndex++;
			}// end of else
		}// end of for-each

		// Unpacking starts once every download of this pass is done, so each is told how many there are.
		for (String fileName : downloads) {
			File file = ImageFiles.getInternalFile(fileName);
			activity.downloadFile(file, RemoteUrls.updatesUrl + fileName, fileName, false,
				R.string.label_status_download_more_resource, downloads.size());
		}

		// Sent even when nothing is downloaded, so the handler can move on at once if every entry
		// was already installed.
		activity.handler.sendEmptyMessage(0);
	}

	/**
	 * Accepts only a non-empty name that is not a dot entry and that File.getName returns
	 * unchanged, so "a/b" is rejected.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}
}
