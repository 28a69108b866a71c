/*
 * Checks in the background that each expansion file listed in ExpansionDownloaderActivity exists
 * with its expected size, and that every zip entry carrying a CRC matches its CRC32. Entries are
 * read in 256 KiB chunks. After each timed chunk, a smoothed speed and the remaining time are
 * published as DownloadProgressInfo and forwarded to the activity's onDownloadProgress, reusing
 * its progress display. The Boolean result drives handleResult: true cancels the activity's
 * PendingIntent and finishes it with RESULT_OK, while false shows the validation-failed text.
 */
package com.galnovik.selfiesta;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

class ResourceVerifyTask extends AsyncTask {
	final ExpansionDownloaderActivity activity;

	ResourceVerifyTask(ExpansionDownloaderActivity act) {
		this.activity = act;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		return verifyFiles(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		activity.statusText.setText(R.string.text_verifying_download);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		handleProgress((DownloadProgressInfo[]) progress);
	}

	protected Boolean verifyFiles(Object[] params) {
		for (ExpansionFileInfo info : ExpansionDownloaderActivity.expansionFiles) {
			String fileName = Helpers.getExpansionAPKFileName(this.activity, info.isMain, info.version);
			// The last argument false tells doesFileExist not to delete a file whose size does not
			// match; a missing or mis-sized file fails verification at once.
			Boolean verified = Boolean.valueOf(Helpers.doesFileExist(this.activity, fileName, info.fileSize, false));
			if (!verified.booleanValue())
				return Boolean.valueOf(false);
			String savedPath = Helpers.generateSaveFileName(this.activity, fileName);
			byte[] buf = new byte[262144];
			try {
				ZipResourceFile localFile = new ZipResourceFile(savedPath);
				ZipResourceFile.ZipEntryRO[] entries = localFile.getAllEntries();
				long totalLength = 0L;
				for (ZipResourceFile.ZipEntryRO file : entries) {
					// Sum of the compressed entry lengths, used as the total in every progress
					// update.
					totalLength += file.mCompressedLength;
				}

				float averageVerifySpeed = 0.0F;
				long bytesRemaining = totalLength;

				for (ZipResourceFile.ZipEntryRO file : entries) {
					// entries without a CRC are skipped
					if (-1L == file.mCRC32) {
						continue;
					}
					long fileLength = file.mUncompressedLength;
					CRC32 crc = new CRC32();
					DataInputStream fis = null;
					try {
						fis = new DataInputStream(
								localFile.getInputStream(file.mFileName));
						long startTime = SystemClock.uptimeMillis();
						while (fileLength > 0L) {
							// Reads at most one buffer of 262,144 bytes per pass, so a
							// 600,000-byte entry is read as 262,144, 262,144 and 75,712. readFully
							// throws EOFException if the entry ends early, which lands in the
							// IOException handler.
							int bufferSize = (int) (fileLength > buf.length ? buf.length : fileLength);
							fis.readFully(buf, 0, bufferSize);
							crc.update(buf, 0, bufferSize);
							fileLength -= bufferSize;
							long currentTime = SystemClock.uptimeMillis();
							long timePassed = currentTime - startTime;
							// Speed is in bytes per millisecond, and skipping zero-length
							// intervals avoids dividing by zero.
							if (timePassed > 0L) {
								float currentSpeed = (float) bufferSize / timePassed;
								if (0.0F != averageVerifySpeed) {
									// Exponential average that gives the newest sample a 0.5%
									// weight: an average of 13,107 and a sample of 10,000 give 50
									// + 13,041.5 = 13,091.5. The first sample seeds the average
									// directly.
									averageVerifySpeed = 0.005F * currentSpeed + averageVerifySpeed * 0.995F;
								} else
									averageVerifySpeed = currentSpeed;
								bytesRemaining -= bufferSize;
								// Remaining time comes out in milliseconds, since speed is in
								// bytes per millisecond.
								long timeRemaining = (long) (bytesRemaining / averageVerifySpeed);
								publishProgress(new DownloadProgressInfo[]{new DownloadProgressInfo(
										totalLength, totalLength - bytesRemaining, timeRemaining,
										averageVerifySpeed)});
							}
							// Checked after every chunk, so a closed activity stops the scan; the
							// task then reports true.
							if (activity.destroyed) {
								return Boolean.valueOf(true);
							}

							startTime = currentTime;
						}
						// A mismatch logs the entry and its zip file name, then fails the whole
						// verification.
						if (crc.getValue() != file.mCRC32) {
							Log.e("LVLDL", "CRC does not match for entry: "
									+ file.mFileName);
							Log.e("LVLDL", "In file: " + file.getZipFileName());
							return Boolean.valueOf(false);
						}
					} finally {
						if (fis != null)
							fis.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return Boolean.valueOf(false);
			}

		}

		return Boolean.valueOf(true);
	}

	protected void handleProgress(DownloadProgressInfo[] progress) {
		activity.onDownloadProgress(progress[0]);
		super.onProgressUpdate(progress);
	}

	protected void handleResult(Boolean result) {
		if (result.booleanValue()) {
			activity.pendingIntent.cancel();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.statusText.setText(R.string.text_validation_failed);
		}
		super.onPostExecute(result);
}
}
