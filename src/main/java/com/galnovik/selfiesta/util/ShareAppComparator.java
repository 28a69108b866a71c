package com.galnovik.selfiesta.util;

import com.galnovik.selfiesta.data.ShareApp;

import java.util.Comparator;

/**
 * Orders share targets by their index in ShareUtils.shareIconIds.
 */
final class ShareAppComparator implements Comparator<ShareApp> {
	@Override
	public int compare(ShareApp app1, ShareApp app2) {
		return app1.getOrder() < app2.getOrder() ? -1 : (app1.getOrder() == app2.getOrder() ? 0 : 1);
	}
}
