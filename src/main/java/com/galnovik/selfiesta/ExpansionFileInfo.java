package com.galnovik.selfiesta;

/**
 * One expansion (OBB) file: main or patch, the app version it belongs to and its size in bytes.
 */
class ExpansionFileInfo {
	final boolean isMain;
	final int version;
	final long fileSize;

	ExpansionFileInfo(boolean isMain, int version, long fileSize) {
		this.isMain = isMain;
		this.version = version;
		this.fileSize = fileSize;
	}
}
