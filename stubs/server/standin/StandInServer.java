// Stand-in for the app's content servers (news feed, first aid and recipes), which can't be had
// here. It serves the files under stubs/www/<host>/ over HTTP (port 80) and HTTPS (port 443) on
// the address that the hosts file handed to the JVM (-Djdk.net.hosts.file) gives those hosts.
// A request for /a/b/?k=v is answered with the file stubs/www/<host>/a/b/index_k_v: a path
// ending in "/" reads "index", and the query is appended with "=" and "&" turned into "_".
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

	private static boolean started;
	private final File root;

	private StandInServer(File root) {
		this.root = root;
	}

	/** Starts both servers once per JVM; a port already held means a stand-in is running. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		File stubs = new File(System.getProperty("standin.dir", "stubs"));
		try {
			InetAddress address = InetAddress.getByName(bindAddress());
			StandInServer handler = new StandInServer(new File(stubs, "www"));
			HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 16);
			http.createContext("/", handler);
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 16);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(stubs, "standin.jks"))));
			https.createContext("/", handler);
			https.start();
		} catch (BindException e) {
			System.out.println("stand-in server: port in use, taking it as already running");
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
		started = true;
	}

	private static String bindAddress() throws IOException {
		String hosts = System.getProperty("jdk.net.hosts.file");
		if (hosts != null) {
			for (String line : Files.readAllLines(new File(hosts).toPath())) {
				if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
					return line.trim().split("\\s+")[0];
				}
			}
		}
		return "127.0.0.1";
	}

	private static SSLContext sslContext(File keyStoreFile) throws Exception {
		char[] password = "standin".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		FileInputStream in = new FileInputStream(keyStoreFile);
		try {
			keyStore.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		List<String> hostHeader = exchange.getRequestHeaders().get("Host");
		String host = hostHeader == null ? "" : hostHeader.get(0).replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String name = path.endsWith("/") ? path + "index" : path;
		if (query != null) {
			name += "_" + query.replace('=', '_').replace('&', '_');
		}
		File file = new File(new File(root, host), name);
		byte[] body;
		int status;
		if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
			body = Files.readAllBytes(file.toPath());
			status = 200;
			exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		} else {
			body = "not found".getBytes("UTF-8");
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) {
			return "application/json; charset=UTF-8";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".jpg")) {
			return "image/jpeg";
		}
		return "text/xml; charset=UTF-8";
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server running; Ctrl-C stops it");
		Thread.currentThread().join();
	}
}
