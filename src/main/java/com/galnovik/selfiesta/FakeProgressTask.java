/*
 * Animates the download screen's progress bar from 0 to 360 in the background, regardless of any
 * real download. Each of the 361 steps is published and then sleeps 15 ms, about 5.4 seconds in
 * all. Each update sets the bar, whose max initUi sets to 360, and shows the step as "N MB /
 * 360MB".
 */
package com.galnovik.selfiesta;

import android.os.AsyncTask;

class FakeProgressTask extends AsyncTask<Void, Integer, Void> {
	final ExpansionDownloaderActivity activity;

	FakeProgressTask(ExpansionDownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void[] params) {
		return animateProgress(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.statusText.setText("리소스 준비 중");
	}

	@Override
	protected void onProgressUpdate(Integer[] values) {
		handleProgress(values);
	}

	private Void animateProgress(Void[] params) {
		for (int i = 0; i <= 360; i++) {
			this.publishProgress(Integer.valueOf(i));
			try {
				Thread.sleep(15L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void handleResult(Void result) {
		super.onPostExecute(result);
	}

	private void handleProgress(Integer[] values) {
		super.onProgressUpdate(values);
		activity.progressBar.setProgress(values[0].intValue());
		activity.fractionText.setText(values[0] + " MB / 360MB");
}
}
