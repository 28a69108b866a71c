/*
 * Tests two AppUtils helpers. For unzip, the zip helper writes an archive whose entries hold their
 * own names as content. unzip must extract into the folder holding the archive, refuse an entry
 * that climbs out of it, and return false for a missing archive. For readUrlContent, the test
 * calls an in-process HTTP server on loopback to check the body it returns and that an error
 * status throws.
 */
package com.galnovik.selfiesta.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File zip(String dir, String... entries) throws Exception {
		File folder = tmp.newFolder(dir);
		// Closing the stream writes the archive's central directory; without it the file would not
		// read as a valid zip.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(folder, "r.zip")));
		for (String name : entries) {
			zos.putNextEntry(new ZipEntry(name));
			zos.write(name.getBytes(StandardCharsets.UTF_8));
		}
		zos.close();
		return folder;
	}

	@Test
	public void unzipKeepsEntryPathsUnderTheTarget() throws Exception {
		File dir = zip("ok", "fonts/a.ttf", "b.json");
		assertTrue(AppUtils.unzip(dir.getAbsolutePath(), "r.zip"));
		// Because each entry's body is its own name, the extracted bytes can be compared with the
		// path.
		assertEquals("fonts/a.ttf", new String(Files.readAllBytes(new File(dir, "fonts/a.ttf").toPath())));
		assertTrue(new File(dir, "b.json").isFile());

		// "../escaped.txt" would land in the temporary root, one level above the target. The test
		// expects false and no file there.
		File evil = zip("evil", "../escaped.txt");
		assertFalse(AppUtils.unzip(evil.getAbsolutePath(), "r.zip"));
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		assertFalse(AppUtils.unzip(evil.getAbsolutePath(), "missing.zip"));
	}

	@Test
	public void readUrlContentReturnsTheBody() throws Exception {
		// Port 0 lets the OS choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/faq.json", exchange -> {
			// The body contains a non-ASCII character, and the length sent is in bytes. So the
			// assert checks that the body is decoded as UTF-8.
			byte[] body = "[{\"q\":\"é\"}]".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("[{\"q\":\"é\"}]", AppUtils.readUrlContent(base + "/faq.json"));
			try {
				// No context is registered for /missing, so the server answers 404, and
				// readUrlContent is expected to throw IOException.
				AppUtils.readUrlContent(base + "/missing");
				throw new AssertionError("a 404 must throw");
			} catch (java.io.IOException expected) {
			}
		} finally {
			// Stopping the server in finally frees the port even when an assert fails.
			server.stop(0);
		}
	}
}
