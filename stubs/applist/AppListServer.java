/*
 * Replacement for the app-list server that Settings fetches its "more apps" list from, which cannot
 * be reached here. It answers GET /get_app_list.php with {"success":1,"app_list":[...]}, the list
 * being app_list.json beside this file, and serves the icons that the list names from icons/; any
 * other path gets 404. It speaks HTTPS with a certificate for applist.example that keytool makes
 * once per JVM. The app keeps its own URL: start() points the JVM's https.proxyHost and
 * https.proxyPort at a tunnel on 127.0.0.1 that passes every CONNECT on to this server, and makes
 * the JVM's HTTPS connections trust that certificate.
 */
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class AppListServer implements HttpHandler {
	private static final File DIR = new File("stubs/applist");
	private static final char[] PASSWORD = "applist".toCharArray();
	private static SSLContext tls;

	private final HttpsServer server;
	private final ServerSocket tunnel;
	private final SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();

	private AppListServer() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", this);
		server.start();
		tunnel = new ServerSocket(0, 0, loopback);
		daemon(() -> {
			while (!tunnel.isClosed()) {
				try {
					Socket client = tunnel.accept();
					InputStream in = client.getInputStream();
					// The request head ends with an empty line: four CR/LF bytes in a row.
					for (int ends = 0, c; ends < 4 && (c = in.read()) != -1;) {
						ends = c == '\r' || c == '\n' ? ends + 1 : 0;
					}
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					Socket target = new Socket(loopback, server.getAddress().getPort());
					pipe(in, target, client);
					pipe(target.getInputStream(), client, target);
				} catch (IOException e) {
				}
			}
		});
	}

	/** A TLS context whose key and only trusted certificate are one made by keytool for applist.example. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File store = new File(Files.createTempDirectory("applist").toFile(), "applist.p12");
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process made = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
					"-storepass", new String(PASSWORD), "-alias", "applist", "-keyalg", "EC", "-validity", "2",
					"-dname", "CN=applist.example", "-ext", "SAN=dns:applist.example").inheritIO().start();
			if (made.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		}
		return tls;
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/** Copies in to the socket's output until either side closes, then closes both sockets. */
	private static void pipe(InputStream in, Socket to, Socket from) {
		daemon(() -> {
			try {
				in.transferTo(to.getOutputStream());
			} catch (IOException e) {
			}
			try {
				to.close();
				from.close();
			} catch (IOException e) {
			}
		});
	}

	/** Starts a server and its tunnel on free loopback ports and points the JVM's HTTPS proxy at the tunnel. */
	public static AppListServer start() throws Exception {
		AppListServer appList = new AppListServer();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(appList.tunnel.getLocalPort()));
		return appList;
	}

	/** Stops the server and lets the JVM's HTTPS requests go direct again, trusting what they trusted before. */
	public void stop() throws IOException {
		server.stop(0);
		tunnel.close();
		HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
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
