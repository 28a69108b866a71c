package com.galnovik.selfiesta;

import android.os.Handler;
import android.os.Message;

import com.galnovik.selfiesta.util.AppLog;

class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 0 re-checks whether to leave the splash. Message 1 only changes the status
		// label.
		switch (msg.what) {
			case 0:
				// 화면 전환
				if (!activity.nextScreenOpened) {
					if (activity.resourcesDownloading) {
						// 필요한 파일이 모두 다운로드 된 경우에 화면전환
						if ((this.activity.pendingIndex == this.activity.progressIndex)
								&& this.activity.eventsFetched && activity.bannerChecked) {
							AppLog.debug("Intent 호출");
							activity.nextScreenOpened = true;
							activity.openNextScreen();
						}// end of if()
					}
				}// end of if()
				break;
			case 1:
				activity.statusText.setText(R.string.label_status_decompress_resource);
				break;

		}// end of switch()
	}
}// end of class()
