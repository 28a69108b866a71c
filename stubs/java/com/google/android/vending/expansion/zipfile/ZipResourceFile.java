// Stand-in for the APK Expansion zip library's ZipResourceFile (not served): reads a zip's entries,
// sizes and CRCs with java.util.zip.
package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	public static final class ZipEntryRO {
		public final String mZipFileName;
		public final String mFileName;
		/** -1 when the zip holds no CRC for the entry. */
		public final long mCRC32;
		public final long mCompressedLength;
		public final long mUncompressedLength;

		ZipEntryRO(String zipFileName, ZipEntry entry) {
			mZipFileName = zipFileName;
			mFileName = entry.getName();
			mCRC32 = entry.getCrc();
			mCompressedLength = entry.getCompressedSize();
			mUncompressedLength = entry.getSize();
		}

		public String getZipFileName() {
			return mZipFileName;
		}
	}

	private final ZipFile zip;
	private final ZipEntryRO[] entries;

	public ZipResourceFile(String zipFileName) throws IOException {
		zip = new ZipFile(zipFileName);
		List<ZipEntryRO> list = new ArrayList<ZipEntryRO>();
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
			list.add(new ZipEntryRO(zipFileName, e.nextElement()));
		}
		entries = list.toArray(new ZipEntryRO[list.size()]);
	}

	public ZipEntryRO[] getAllEntries() {
		return entries;
	}

	/**
	 * The entry's uncompressed bytes, or null when the zip has no such entry.
	 */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry entry = zip.getEntry(assetPath);
		return entry == null ? null : zip.getInputStream(entry);
	}
}
