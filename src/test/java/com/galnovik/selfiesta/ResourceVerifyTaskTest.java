/*
 * Tests the expansion-file check of the downloader: first ResourceVerifyTask.verifyFiles directly,
 * then the downloader screen as started with its service bound. Each test writes a two-entry zip
 * to the main expansion file path for AppConfig.versionCode. It then swaps the static
 * expansionFiles[0] for an entry carrying the size to expect, and restores the original in a
 * finally block so later tests see it unchanged.
 */
package com.galnovik.selfiesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.galnovik.selfiesta.config.AppConfig;
import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourceVerifyTaskTest {

	private static final byte[] STORED = "stored entry, checked byte by byte".getBytes(StandardCharsets.UTF_8);

	/**
	 * Builds a zip with a deflated entry of 300000 zero bytes and a stored entry whose bytes
	 * appear unchanged in the archive, so a test can find and flip them.
	 */
	private static byte[] zip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		zos.putNextEntry(new ZipEntry("deflated.txt"));
		zos.write(new byte[300000]);
		ZipEntry stored = new ZipEntry("stored.txt");
		// A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
		// rejects it.
		stored.setMethod(ZipEntry.STORED);
		stored.setSize(STORED.length);
		CRC32 crc = new CRC32();
		crc.update(STORED);
		stored.setCrc(crc.getValue());
		zos.putNextEntry(stored);
		zos.write(STORED);
		zos.close();
		return bytes.toByteArray();
	}

	@Test
	public void verifyFilesNeedsTheExpectedSizeAndEveryEntrysCrc() throws Exception {
		ExpansionDownloaderActivity activity = Robolectric.buildActivity(ExpansionDownloaderActivity.class).create().get();
		// This is the path the expansion downloader library assigns to the main expansion file of
		// this version code.
		File obb = new File(Helpers.generateSaveFileName(activity,
				Helpers.getExpansionAPKFileName(activity, true, AppConfig.versionCode)));
		obb.getParentFile().mkdirs();
		byte[] zip = zip();
		Files.write(obb.toPath(), zip);
		ExpansionFileInfo original = ExpansionDownloaderActivity.expansionFiles[0];
		try {
			ExpansionDownloaderActivity.expansionFiles[0] = new ExpansionFileInfo(true, AppConfig.versionCode, zip.length);
			ResourceVerifyTask task = new ResourceVerifyTask(activity);
			assertTrue(task.verifyFiles(null));

			// One flipped bit in the stored entry's data fails its CRC.
			int at = new String(zip, StandardCharsets.ISO_8859_1).lastIndexOf(new String(STORED, StandardCharsets.ISO_8859_1));
			// ISO-8859-1 maps each byte to one char, so the string index found above is a byte
			// offset into zip. at + 3 lies inside the stored data, which is longer than three
			// bytes.
			zip[at + 3] ^= 1;
			Files.write(obb.toPath(), zip);
			assertFalse(task.verifyFiles(null));

			// A declared size one byte over the file's length also yields false.
			ExpansionDownloaderActivity.expansionFiles[0] = new ExpansionFileInfo(true, AppConfig.versionCode, zip.length + 1);
			assertFalse(task.verifyFiles(null));
		} finally {
			ExpansionDownloaderActivity.expansionFiles[0] = original;
		}
	}

	/** The screen as Android starts it, with the system binding its download service. */
	private static ExpansionDownloaderActivity start() {
		Intent service = new Intent(Fixtures.context(), ExpansionDownloaderService.class);
		// The service is created and bound by hand, and the shadow application hands its binder to
		// any bindService call for this intent, as the system would.
		IBinder binder = Robolectric.buildService(ExpansionDownloaderService.class, service).create().get().onBind(service);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				service, new ComponentName(Fixtures.context(), ExpansionDownloaderService.class), binder);
		Intent intent = new Intent(Fixtures.context(), ExpansionDownloaderActivity.class);
		return Robolectric.buildActivity(ExpansionDownloaderActivity.class, intent).setup().get();
	}

	@Test
	public void downloaderScreenFailsWithoutTheFileAndVerifiesTheZipOnDisk() throws Exception {
		ExpansionDownloaderActivity missing = start();
		// With no expansion file on disk, the screen ends on the Validation failed status.
		Fixtures.waitFor(() -> "Validation failed".equals(missing.statusText.getText().toString()));

		byte[] zip = zip();
		File obb = new File(Helpers.generateSaveFileName(missing,
				Helpers.getExpansionAPKFileName(missing, true, AppConfig.versionCode)));
		obb.getParentFile().mkdirs();
		Files.write(obb.toPath(), zip);
		ExpansionFileInfo original = ExpansionDownloaderActivity.expansionFiles[0];
		try {
			// the size the released expansion file has
			ExpansionDownloaderActivity.expansionFiles[0] = new ExpansionFileInfo(true, AppConfig.versionCode, zip.length);
			ExpansionDownloaderActivity verified = start();
			// A file of the declared size with matching CRCs makes the screen finish with
			// RESULT_OK.
			Fixtures.waitFor(verified::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(verified).getResultCode());

			// Flipping one byte in the middle of the archive makes the same screen stop at
			// Validation failed and stay open.
			zip[zip.length / 2] ^= 1;
			Files.write(obb.toPath(), zip);
			ExpansionDownloaderActivity damaged = start();
			Fixtures.waitFor(() -> "Validation failed".equals(damaged.statusText.getText().toString()));
			assertFalse(damaged.isFinishing());
		} finally {
			ExpansionDownloaderActivity.expansionFiles[0] = original;
		}
	}
}
