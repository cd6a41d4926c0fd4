/*
 * Replacement for the app-list server that Settings fetches its "more apps" list from, which cannot
 * be reached here. It answers GET /get_app_list.php with {"success":1,"app_list":[...]}, the list
 * being app_list.json beside this file, and serves the icons that the list names from icons/; any
 * other path gets 404. The app keeps its own URL: point the JVM's http.proxyHost and http.proxyPort
 * at this server, on 127.0.0.1, and every plain-HTTP request of the app comes here.
 */
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppListServer implements HttpHandler {
	private static final File DIR = new File("stubs/applist");

	private final HttpServer server;

	private AppListServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server on a free loopback port and points the JVM's HTTP proxy at it. */
	public static AppListServer start() throws IOException {
		AppListServer appList = new AppListServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(appList.server.getAddress().getPort()));
		return appList;
	}

	/** Stops the server and lets the JVM's HTTP requests go direct again. */
	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/get_app_list.php")) {
			String list = new String(Files.readAllBytes(new File(DIR, "app_list.json").toPath()), StandardCharsets.UTF_8);
			body = ("{\"success\":1,\"app_list\":" + list.trim() + "}").getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/icons/[\\w-]+\\.png")) {
			File icon = new File(DIR, path.substring(1));
			body = icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
