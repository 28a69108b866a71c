/*
 * Unpacks each queued resource archive into the app's files directory on a background thread and
 * records each success in preferences, keyed by the archive's own name. Afterwards it pings the
 * splash handler so it can recheck whether to move on. When chained, it starts an update-list
 * fetch instead of counting progress.
 */
package com.galnovik.selfiesta;

import android.os.AsyncTask;

import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.util.StringQueue;

class DecompressTask extends AsyncTask<Void, Void, Void> {
	final SplashActivity activity;
	private final boolean chainUpdate;

	public DecompressTask(SplashActivity activity, boolean chainUpdate) {
		this.activity = activity;
		this.chainUpdate = chainUpdate;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 큐에 있는 파일 순서대로 압축 해제
		int total = StringQueue.getInstance().size();
		// The queue size is read once, so names queued while this loop runs wait for a later pass.
		for (int i = 0; i < total; i++) {
			String fileName = StringQueue.getInstance().dequeue();
			AppLog.debug("Dequeue File " + fileName);
			String targetDir = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
			boolean unzipped = AppUtils.unzip(targetDir, fileName);
			if (unzipped) {
				// Mapping the name to itself marks the archive as installed, which is the test
				// UpdateListTask uses to skip it.
				PreferenceStore.getInstance().putString(fileName, fileName);
				AppLog.debug("UnPacked File " + fileName);
				if (!chainUpdate) {
					activity.progressIndex++;
				} // end of if()
			}// end of if()
		}// end of for()

		return null;
	}// end of doInBackground()

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (this.chainUpdate) {
			this.activity.resourcesDownloading = true;
			new UpdateListTask(this.activity).execute();
		}// end of if()
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.statusText.setText(R.string.label_status_decompress_resource);
	}
}
