// Loopback stand-in for the ad servers (Quarerio's, Melvetro's) and RunLib's settings service:
// it serves the files of the folder it is given, by request path, whatever the method, and prints
// every request it gets (method, path, query, body). Run: StandInServer FOLDER [PORT].
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInServer implements HttpHandler {
	public static final int DEFAULT_PORT = 18765;
	/** Every request line printed so far, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final File folder;
	private final HttpServer server;

	public StandInServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		String path = exchange.getRequestURI().getPath();
		String line = exchange.getRequestMethod() + " " + path + " query=" + exchange.getRequestURI().getRawQuery()
				+ " body=" + body;
		requests.add(line);
		System.out.println("stand-in: " + line);
		File file = new File(folder, path);
		byte[] answer = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())
				? Files.readAllBytes(file.toPath()) : null;
		String name = file.getName();
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		OutputStream out = exchange.getResponseBody();
		if (answer != null)
			out.write(answer);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
	}
}
