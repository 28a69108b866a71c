/*
 * Streams one resource archive into a given file and reports percent progress on the splash
 * progress bar. When the download starts, it queues the file name for unpacking and swaps the logo
 * for the progress views. Each success raises a counter shared on the activity, and when that
 * counter reaches this batch's total, a DecompressTask unpacks the queued files. A failure clears
 * the size text and shows the activity's error dialog.
 */
package com.galnovik.selfiesta;

import java.io.File;

import org.apache.http.Header;

import android.view.View;

import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.StringQueue;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

class ResourceDownloadHandler extends FileAsyncHttpResponseHandler {
	final SplashActivity activity;
	final String fileName;
	final int labelResId;
	final int totalCount;
	final boolean autoDecompress;

	ResourceDownloadHandler(SplashActivity activity, File file, String fileName, int labelResId, int totalCount,
	        boolean autoDecompress) {
		super(file);
		this.activity = activity;
		this.fileName = fileName;
		this.labelResId = labelResId;
		this.totalCount = totalCount;
		this.autoDecompress = autoDecompress;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// Percent of bytes written: for example, 250 of 1000 gives 25. An unknown or zero total
		// gives 0, so there is no division by zero.
		int progress =
		        (int) ((totalSize > 0 ? (1.0 * bytesWritten) / totalSize * 100 : 0));
		activity.progressBar.setProgress(progress);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File dataFile) {
		// finishedDownloads counts finished downloads. Decompression starts only when it equals
		// totalCount, and then it resets for the next batch.
		this.activity.finishedDownloads++;
		if (this.totalCount == this.activity.finishedDownloads) {// 최종
			this.activity.finishedDownloads = 0;// 클리어
			// autoDecompress becomes the chain flag, so true makes the unpacking step fetch the
			// update list afterwards.
			new DecompressTask(this.activity, this.autoDecompress).execute();

			AppLog.debug("다운로드 완료 " + this.fileName);
		}// end of if()
	}// end of onSuccess()

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorFile) {
		this.activity.sizeText.setText("");
		this.activity.showDownloadErrorDialog();
		AppLog.debug("Download resource failed");
	}

	@Override
	public void onStart() {
		super.onStart();
		// The name is queued when the download starts rather than on success, so it is already
		// waiting when whichever download finishes last starts the unpacking.
		StringQueue.getInstance().enqueue(this.fileName);
		AppLog.debug("Enqueue file : " + this.fileName);

		// 처리 중 표시
		this.activity.logoView.setVisibility(View.GONE);
		this.activity.progressBar.setVisibility(View.VISIBLE);
		this.activity.statusText.setVisibility(View.VISIBLE);
		this.activity.statusText.setText(this.labelResId);
		this.activity.sizeText.setText("");
	}// end of onStart()
}
