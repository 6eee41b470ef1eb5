/*
 * start makes one shared instance: its constructor registers every route group, then listen opens
 * an HTTP server, an HTTPS server and a CONNECT tunnel, each on a free loopback port. listen also
 * installs the JVM-wide proxy selector and the default SSL socket factory. serve parses each
 * exchange into a Request, records it in requests and hands it to the route for its path; a
 * missing route or a null answer gives 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for every server the code names (the account server, the platform server and
 * userInfo), all under ".example" hosts. It listens on 127.0.0.1 on free ports and installs a
 * ProxySelector that sends every *.example URL to it (https through a CONNECT tunnel to its own
 * HttpsServer, whose key pair keytool makes at start) and every other host direct. State lives in
 * memory; each route group registers its paths in {@link #routes}.
 */
public class StandInServer {

	/** One request as the routes see it: host, path, every field of query and body, and TLS or not. */
	public static class Request {
		public final String host;
		public final String path;
		public final Map<String, String> fields;
		public final String body;
		/** Whether the request came over TLS. */
		public final boolean tls;

		Request(String host, String path, Map<String, String> fields, String body, boolean tls) {
			this.host = host;
			this.path = path;
			this.fields = fields;
			this.body = body;
			this.tls = tls;
		}

		public String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}
	}

	/** A route answers a text (sent as JSON) or bytes (a file). */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	private static StandInServer instance;

	public final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	public final ShellRoutes shell = new ShellRoutes(this);
	public final AccountRoutes account = new AccountRoutes(this);
	public final PlatformRoutes platform = new PlatformRoutes(this);
	public final PayRoutes pay = new PayRoutes(this);
	public final UserInfoRoutes userInfo = new UserInfoRoutes(this);
	public int httpPort;
	public int tunnelPort;

	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
				instance.listen();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	/** The requests made to a path, oldest first. */
	public List<Request> requestsTo(String path) {
		List<Request> list = new java.util.ArrayList<Request>();
		for (Request r : requests) {
			if (r.path.equals(path)) {
				list.add(r);
			}
		}
		return list;
	}

	private void listen() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(daemon()));
		http.start();
		httpPort = http.getAddress().getPort();

		SSLContext ssl = makeSsl();
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::serve);
		https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(daemon()));
		https.start();
		final int httpsPort = https.getAddress().getPort();
		// From here on, every HttpsURLConnection without its own factory uses this context, whose
		// trust store holds only the generated key pair.
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

		final ServerSocket tunnel = new ServerSocket(0, 50, loopback);
		tunnelPort = tunnel.getLocalPort();
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket client = tunnel.accept();
						daemon().newThread(new Runnable() {
							@Override
							public void run() {
								tunnel(client, httpsPort);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "stand-in tunnel");
		acceptor.setDaemon(true);
		acceptor.start();

		final Proxy httpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(loopback, httpPort));
		final Proxy httpsProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(loopback, tunnelPort));
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				String host = uri.getHost();
				if (host == null || !host.endsWith(".example")) {
					return Collections.singletonList(Proxy.NO_PROXY);
				}
				return Collections.singletonList("https".equals(uri.getScheme()) ? httpsProxy : httpProxy);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
	}

	private static java.util.concurrent.ThreadFactory daemon() {
		return new java.util.concurrent.ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in");
				t.setDaemon(true);
				return t;
			}
		};
	}

	/** Answers CONNECT with 200, then pipes bytes both ways to the HttpsServer. */
	private static void tunnel(Socket client, int httpsPort) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			// The CONNECT head is read byte by byte so that nothing past the blank line is
			// consumed before the TLS bytes are piped.
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					client.close();
					return;
				}
				head.write(b);
			}
			final Socket server = new Socket("127.0.0.1", httpsPort);
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
					.getBytes(StandardCharsets.ISO_8859_1));
			client.getOutputStream().flush();
			Thread back = daemon().newThread(new Runnable() {
				@Override
				public void run() {
					pipe(server, client);
				}
			});
			back.start();
			pipe(client, server);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		byte[] buffer = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		} finally {
			try {
				to.close();
				// Closing both sockets ends the blocking read in the opposite pipe, so both tunnel
				// threads finish.
				from.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static SSLContext makeSsl() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("standin").toFile();
		File store = new File(dir, "standin.p12");
		char[] password = "standin".toCharArray();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "3650", "-dname", "CN=g.game-platform.example",
				"-ext", "SAN=dns:g.game-platform.example,dns:sdk.gardatro.example,dns:g.platform.example,"
				+ "dns:sandbox.g.platform.example,dns:tf.api.platform.example,dns:dev.tf.api.platform.example,"
				+ "dns:api.sdk.platform.example,dns:dev.api.sdk.platform.example", "-storetype", "PKCS12",
				"-keystore", store.getAbsolutePath(), "-storepass", "standin", "-keypass", "standin")
				.redirectErrorStream(true).start();
		drain(p.getInputStream());
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(store);
		try {
			ks.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ssl;
	}

	private static byte[] drain(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			String body = new String(drain(exchange.getRequestBody()), StandardCharsets.UTF_8);
			Map<String, String> fields = new HashMap<String, String>();
			// Query fields go in first, so a body field with the same name replaces them.
			parseQuery(uri.getRawQuery(), fields);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				// parts split at the header's boundary; the body must end with the closing one
				String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
				if (boundary.isEmpty() || !body.endsWith("\r\n--" + boundary + "--\r\n")) {
					throw new IOException("malformed multipart body");
				}
				for (String part : body.split(Pattern.quote("--" + boundary))) {
					Matcher m = PART.matcher(part);
					if (m.find()) {
						fields.put(m.group(1), m.group(2));
					}
				}
			} else if (body.trim().startsWith("{")) {
				org.json.JSONObject json = new org.json.JSONObject(body);
				java.util.Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					fields.put(key, json.optString(key));
				}
			} else {
				parseQuery(body, fields);
			}
			Request request = new Request(host, uri.getPath(), fields, body,
					exchange instanceof com.sun.net.httpserver.HttpsExchange);
			requests.add(request);
			Route route = routes.get(request.path);
			System.out.println("[stand-in] " + request.path + " " + fields);
			Object result = route == null ? null : route.handle(request);
			if (result == null) {
				status = 404;
				answer = "{}".getBytes(StandardCharsets.UTF_8);
			} else {
				answer = result instanceof byte[] ? (byte[]) result
						: result.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static final Pattern PART = Pattern.compile(
			"^\r\nContent-Disposition: form-data; name=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*)\r\n$",
			Pattern.DOTALL);

	private static void parseQuery(String query, Map<String, String> fields) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			// A pair without "=" maps its key to an empty value; a repeated key keeps the last
			// value.
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** The account server's answer: errno 1000 with data. */
	public static String ok(org.json.JSONObject data) throws org.json.JSONException {
		return new org.json.JSONObject().put("errno", 1000).put("errmsg", "")
				.put("data", data == null ? new org.json.JSONObject() : data).toString();
	}

	/** The account server's refusal: an errno and its message. */
	public static String error(int errno, String msg) throws org.json.JSONException {
		return new org.json.JSONObject().put("errno", errno).put("errmsg", msg).toString();
	}
}
