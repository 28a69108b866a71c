// Stand-in for the app's remote servers (assets.example, gallery.example): serves the files of
// DATA/<host>/ over HTTP, a missing file as 404, and X.zip zipped from the folder X when the file is absent.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AssetServer {

	private static HttpServer server;

	/** Args: [port (80)] [data folder (stubs/data)]. */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80, new File(args.length > 1 ? args[1] : "stubs/data"));
	}

	public static synchronized void start(int port, File data) throws IOException {
		if (server != null) {
			return;
		}
		// Listens where the hosts file points the app's host names.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("assets.example"), port), 0);
		server.createContext("/", exchange -> serve(exchange, data));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void serve(HttpExchange exchange, File data) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		File file = new File(new File(data, host), exchange.getRequestURI().getPath());
		File folder = new File(file.getPath().replaceFirst("\\.zip$", ""));
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath())
				: file.getName().endsWith(".zip") && folder.isDirectory() ? zip(folder.toPath()) : null;
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			String type = file.getName().endsWith(".json") ? "application/json"
					: URLConnection.guessContentTypeFromName(file.getName());
			exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/** Entries are the folder's paths relative to it, folders first, as zip -r writes them. */
	private static byte[] zip(Path folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		List<Path> paths;
		try (Stream<Path> walk = Files.walk(folder)) {
			paths = walk.skip(1).sorted().collect(Collectors.toList());
		}
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (Path path : paths) {
				String name = folder.relativize(path).toString().replace(File.separatorChar, '/');
				boolean dir = Files.isDirectory(path);
				out.putNextEntry(new ZipEntry(dir ? name + "/" : name));
				if (!dir) {
					out.write(Files.readAllBytes(path));
				}
				out.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
