/*
 * Shows the expansion file download state and checks the files' contents once the downloader
 * reports completion. onCreate builds a PendingIntent wrapping the launching intent and calls
 * initUi, which creates the downloader client stub, binds the views and starts FakeProgressTask.
 * onStart and onStop then connect and disconnect that stub, so it must exist before onStart runs.
 * When the service connects, the activity hands it its own messenger, and state changes and
 * progress come back through onDownloadStateChanged and onDownloadProgress. A completed state
 * starts ResourceVerifyTask, which polls the destroyed flag and, on success, cancels the
 * PendingIntent and finishes with RESULT_OK.
 */
package com.galnovik.selfiesta;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Messenger;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.galnovik.selfiesta.config.AppConfig;

/**
 * Shows the expansion file download state and verifies the downloaded files.
 */
public class ExpansionDownloaderActivity extends Activity implements IDownloaderClient {
	/**
	 * Single-entry table that ResourceVerifyTask walks, reading isMain, version and fileSize from
	 * each entry.
	 */
	static final ExpansionFileInfo[] expansionFiles = {new ExpansionFileInfo(true, AppConfig.versionCode, AppConfig
			.appId)};
	ProgressBar progressBar;
	TextView statusText;
	TextView fractionText;
	private IStub downloaderClient;
	private IDownloaderService remoteService;
	PendingIntent pendingIntent;
	private boolean failed;
	private int currentState;
	/**
	 * Set in onDestroy and polled by ResourceVerifyTask after each chunk it reads, so verification
	 * stops once the activity is gone.
	 */
	boolean destroyed;

	private void setFailed(boolean failed) {
		this.failed = failed;
	}

	/**
	 * Starts checking the CRC of every file inside each expansion file.
	 */
	void startVerification() {
		new ResourceVerifyTask(this).execute(new Object());
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent with this launch's
		// extras; ResourceVerifyTask cancels it after a successful check.
		pendingIntent = PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

		initUi();
	}

	private void updateState(int newState) {
		// currentState starts at 0, so the first nonzero state always sets the text, while a
		// repeat of the same state leaves it untouched.
		if (currentState != newState) {
			currentState = newState;
			statusText.setText(Helpers.getDownloaderStringResourceIDFromState(currentState));
		}
	}

	@Override
	public void onServiceConnected(Messenger m) {
		remoteService = DownloaderServiceMarshaller.CreateProxy(m);
		remoteService.onClientUpdated(downloaderClient.getMessenger());
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		// Byte counts are shifted right by 8, dividing them by 256, so they fit the int-based
		// ProgressBar: 360 MiB, or 377,487,360 bytes, becomes 1,474,560.
		progressBar.setMax((int) (progress.mOverallTotal >> 8));
		progressBar.setProgress((int) (progress.mOverallProgress >> 8));
		fractionText.setText(Helpers.getDownloadProgressString(
				progress.mOverallProgress, progress.mOverallTotal));
	}
	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		if (null != downloaderClient) {
			downloaderClient.connect(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (null != downloaderClient) {
			downloaderClient.disconnect(this);
		}
		super.onStop();
	}

	private void initUi() {
		downloaderClient = DownloaderClientMarshaller.CreateStub(this, ExpansionDownloaderService.class);
		setContentView(R.layout.activity_downloader);

		progressBar = (ProgressBar) findViewById(R.id.activity_downloader_progress);
		statusText = (TextView) findViewById(R.id.statusText);
		fractionText = (TextView) findViewById(R.id.progressAsFraction);

		// 360 matches the range FakeProgressTask counts through; the first real progress update
		// replaces this max with the scaled byte total.
		progressBar.setMax(360);
		new FakeProgressTask(this).execute();
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		updateState(newState);
		switch (newState) {
			case 1:
			case 2:
			case 3:
			case 4:
				setFailed(false);
				break;
			// Only completion starts verification; the numbered cases 1 to 4 clear the failed flag
			// and every other state sets it.
			case STATE_COMPLETED:
				startVerification();
				break;
			case 7:
				setFailed(true);
				break;

			case 8:
			case 9:
				setFailed(true);
				break;

			case 12:
			case 14:
				setFailed(true);
				break;

			case 15:
			case 16:
			case 18:
			case STATE_FAILED:
				setFailed(true);
				break;
			default:
				setFailed(true);
				break;
		}
	}

}
