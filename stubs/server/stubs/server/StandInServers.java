/*
 * Stand-in for the game's servers (for the start class and the tests, not packed in the app): the
 * server list and resource list, the bridge (auth and order creation), the stat service, the
 * pay-channel list, voice upload and download, the apk download, UC's image upload and SynoDex's
 * pay host (order, then an unpaid page).
 * It is an HTTP proxy on 127.0.0.1: start() sets http.proxyHost/http.proxyPort to it, so every
 * http:// request of the app arrives here with its full URL, unchanged, and is answered by host
 * and path from what was sent. https:// requests come through https.proxyHost/https.proxyPort as
 * a CONNECT tunnel to a TLS server with the same answers; its certificate, for the hosts below, is
 * made by the JDK's keytool when the servers start, and start() makes it the JVM's only trusted
 * one. Every request is kept for the tests (requests(), clear()), and failPath makes one path
 * answer 500.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServers implements HttpHandler {

	/** The server list's host; the list's own addresses (resources, voice, pay channels, apk) are on it. */
	public static final String LIST_HOST = "list.game.example";
	public static final String BRIDGE_HOST = "bridge.game.example";
	public static final String UC_HOST = "feedback.uc.cn";
	public static final String PAY_HOST = "pay.payhost.example";
	public static final String SERVICE_HOST = "service.game.example";
	/** The latest client version the server list announces: the app's own versionName, so no update. */
	public static final String CLIENT_VERSION = "1.0.0";

	/** One request as it arrived. */
	public static final class Request {
		public final String method;
		/** The full URL, query included. */
		public final String url;
		public final String host;
		public final String path;
		/** Query fields, then form fields of a form body. */
		public final Map<String, String> fields;
		public final byte[] body;

		Request(String method, String url, String host, String path, Map<String, String> fields, byte[] body) {
			this.method = method;
			this.url = url;
			this.host = host;
			this.path = path;
			this.fields = fields;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + url + (fields.isEmpty() ? "" : " " + fields);
		}
	}

	private static StandInServers instance;

	private final HttpServer server;
	private final SSLContext tls;
	private final HttpsServer tlsServer;
	/** The https proxy: each connection is a CONNECT tunnel, joined to tlsServer. */
	private final ServerSocket tunnels;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final Set<String> failPaths = Collections.synchronizedSet(new HashSet<String>());
	/** Uploaded files by host + path, served back on GET. */
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** SynoDex orders: order id to the order's fields. */
	private final Map<String, JSONObject> payOrders = new ConcurrentHashMap<String, JSONObject>();
	private final AtomicInteger counter = new AtomicInteger();

	private StandInServers() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		tls = tlsContext();
		tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		tlsServer.createContext("/", this);
		tlsServer.setExecutor(Executors.newCachedThreadPool());
		tlsServer.start();
		tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(this::acceptTunnels);
	}

	/** A key and certificate for the stand-in's hosts, made for this run, and the TLS that trusts only it. */
	private static SSLContext tlsContext() throws IOException {
		File store = File.createTempFile("stand-in", ".p12");
		store.delete();
		store.deleteOnExit();
		char[] password = "stand-in".toCharArray();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
					"-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=stand-in",
					"-ext", "SAN=dns:" + LIST_HOST + ",dns:" + BRIDGE_HOST + ",dns:" + SERVICE_HOST + ",dns:" + PAY_HOST,
					"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
					.redirectErrorStream(true).start();
			String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool: " + output);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("stand-in", keys.getCertificate("stand-in"));
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(trusted);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException("stand-in certificate", e);
		}
	}

	private void acceptTunnels() {
		while (true) {
			try {
				Socket client = tunnels.accept();
				daemon(() -> tunnel(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/**
	 * Answers a CONNECT request, then carries the bytes both ways between the app and tlsServer. The
	 * Apache client under Robolectric sends its https:// requests here as plain proxy requests
	 * instead ("GET https://host/path"); those go to the HTTP server, which answers them by host and
	 * path as it does http:// ones.
	 */
	private void tunnel(Socket client) {
		try (Socket app = client) {
			InputStream in = app.getInputStream();
			// The request's head ends with an empty line; after a CONNECT, the TLS handshake follows.
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int lastFour = 0;
			int b;
			while (lastFour != 0x0d0a0d0a && (b = in.read()) != -1) {
				head.write(b);
				lastFour = (lastFour << 8) | b;
			}
			boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
			try (Socket target = new Socket("127.0.0.1", (connect ? tlsServer.getAddress() : server.getAddress()).getPort())) {
				if (connect) {
					app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					app.getOutputStream().flush();
				} else {
					head.writeTo(target.getOutputStream());
				}
				Thread back = daemon(() -> pipe(target, app));
				pipe(app, target);
				back.join();
			}
		} catch (IOException | InterruptedException e) {
			// The app or the server closed the connection.
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException e) {
			// Closed on the other side.
		}
	}

	private static Thread daemon(Runnable run) {
		Thread thread = new Thread(run, "stand-in tunnel");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/**
	 * Starts the servers once and routes the JVM's http:// and https:// traffic through them.
	 */
	public static synchronized StandInServers start() {
		if (instance == null) {
			try {
				instance = new StandInServers();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in servers cannot start", e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(instance.tunnels.getLocalPort()));
		SSLContext.setDefault(instance.tls);
		HttpsURLConnection.setDefaultSSLSocketFactory(instance.tls.getSocketFactory());
		return instance;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The requests received since the last clear, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** Forgets the requests received and the failing paths. */
	public void clear() {
		requests.clear();
		failPaths.clear();
	}

	/** Requests to this path (on any host) answer 500 until clear(). */
	public void failPath(String path) {
		failPaths.add(path);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			String url = uri.toString();
			if (host == null) {
				String hostHeader = exchange.getRequestHeaders().getFirst("Host");
				url = (exchange instanceof HttpsExchange ? "https://" : "http://") + hostHeader + url;
				host = hostHeader.replaceFirst(":\\d+$", "");
			}
			String path = uri.getPath();
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> fields = new LinkedHashMap<String, String>();
			parseForm(uri.getRawQuery(), "UTF-8", fields);
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				int at = contentType.indexOf("charset=");
				parseForm(new String(body, StandardCharsets.ISO_8859_1), at < 0 ? "UTF-8" : contentType.substring(at + 8).trim(), fields);
			}
			Request request = new Request(exchange.getRequestMethod(), url, host, path, fields, body);
			requests.add(request);
			answer(exchange, request);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", e.toString());
		} finally {
			exchange.close();
		}
	}

	private void answer(HttpExchange exchange, Request r) throws Exception {
		String key = r.host + r.path;
		if (failPaths.contains(r.path)) {
			send(exchange, 500, "text/plain", "failing on purpose: " + r.path);
		} else if (files.containsKey(key)) {
			send(exchange, 200, "application/octet-stream", files.get(key));
		} else if (key.startsWith(LIST_HOST + "/servers/") && key.endsWith(".json")) {
			send(exchange, 200, "application/json", serverList(r));
		} else if (key.startsWith(LIST_HOST + "/res/") && key.endsWith("/Resources/list.json")) {
			send(exchange, 200, "application/json", resourceList(r));
		} else if (key.equals(LIST_HOST + "/pay/channels")) {
			send(exchange, 200, "application/json", payChannels(r));
		} else if (key.equals(LIST_HOST + "/voice/upload")) {
			send(exchange, 200, "application/json", voiceUpload(r));
		} else if (key.startsWith(LIST_HOST + "/apk/") && key.endsWith(".apk")) {
			String name = r.path.substring(r.path.lastIndexOf('/') + 1);
			send(exchange, 200, "application/vnd.android.package-archive", ("stand-in apk " + name + "\n").getBytes(StandardCharsets.UTF_8));
		} else if (key.equals(BRIDGE_HOST + "/qipa/auth")) {
			send(exchange, 200, "application/json", auth(r));
		} else if (key.equals(BRIDGE_HOST + "/qipa/createdOrder")) {
			send(exchange, 200, "application/json", bridgeOrder(r));
		} else if (key.equals(SERVICE_HOST + "/service/services")) {
			stat(exchange, r);
		} else if (key.equals(UC_HOST + "/feedback/api/submit_image")) {
			send(exchange, 200, "application/json", imageUpload(r));
		} else if (key.equals(PAY_HOST + "/alipay/createOrder.do")) {
			send(exchange, 200, "application/json", payOrder(r));
		} else if (key.equals(PAY_HOST + "/alipay/webPay.do") && payOrders.containsKey(r.fields.get("id") + "")) {
			send(exchange, 200, "text/html", payPage(r));
		} else {
			send(exchange, 404, "text/plain", "not found: " + r.url);
		}
	}

	/**
	 * The list named in the path (e.g. /servers/qipazjbt6.json): two game servers at this stand-in's
	 * address, with their resource and voice addresses and the pay-channel list on the list's host.
	 */
	private String serverList(Request r) throws JSONException {
		String name = r.path.substring("/servers/".length(), r.path.length() - ".json".length());
		String base = "http://" + r.host;
		JSONArray servers = new JSONArray();
		for (int id = 1; id <= 2; id++) {
			JSONObject server = new JSONObject();
			server.put("id", id);
			server.put("name", name + "-" + id);
			server.put("clientVer", CLIENT_VERSION);
			server.put("ip", "127.0.0.1");
			server.put("port", port());
			server.put("resUrl", base + "/res/" + id + "/");
			server.put("voiceUrl", base + "/voice/upload");
			server.put("voiceDownUrl", base + "/voice/files/");
			server.put("isOpenStat", 1);
			servers.put(server);
		}
		JSONObject list = new JSONObject();
		list.put("serversList", servers);
		list.put("rechargeChannelUrl", base + "/pay/channels?qd=" + name);
		return list.toString();
	}

	/** The resource list of the server in the path (/res/{id}/Resources/list.json). */
	private String resourceList(Request r) throws JSONException {
		String serverId = r.path.split("/")[2];
		JSONObject list = new JSONObject();
		list.put("serverId", serverId);
		list.put("version", CLIENT_VERSION + "." + serverId);
		list.put("files", new JSONArray());
		return list.toString();
	}

	/** The pay channels of the channel (qd) asked for. */
	private String payChannels(Request r) throws JSONException {
		String qd = r.fields.containsKey("qd") ? r.fields.get("qd") : "qipa";
		JSONObject channel = new JSONObject();
		channel.put("channelKey", qd);
		channel.put("name", qd + " 充值");
		return new JSONArray().put(channel).toString();
	}

	/** Keeps the uploaded recording under a new name, downloadable at voiceDownUrl + name. */
	private String voiceUpload(Request r) throws JSONException {
		JSONObject answer = new JSONObject();
		if (r.body.length == 0) {
			return answer.put("ret", "fail").toString();
		}
		String name = "voice_" + r.fields.get("serverid") + "_" + counter.incrementAndGet() + ".spx";
		files.put(r.host + "/voice/files/" + name, r.body);
		return answer.put("ret", "success").put("filename", name).toString();
	}

	/** Bridge auth: the account posted (super_user_id and token) on the server posted. */
	private String auth(Request r) throws JSONException {
		String user = r.fields.get("super_user_id");
		String token = r.fields.get("token");
		String serverId = r.fields.get("serverId");
		JSONObject answer = new JSONObject();
		if (isEmpty(user) || isEmpty(token) || isEmpty(serverId)) {
			return answer.put("code", "1").put("msg", "super_user_id, token and serverId are needed").toString();
		}
		answer.put("code", "0");
		answer.put("userId", user);
		answer.put("serverId", serverId);
		answer.put("identityId", serverId + "_" + user);
		return answer.toString();
	}

	/** Bridge order creation: an order id made from the server, the account and the goods posted. */
	private String bridgeOrder(Request r) throws JSONException {
		String serverId = r.fields.get("serverId");
		JSONObject answer = new JSONObject();
		if (isEmpty(serverId) || isEmpty(r.fields.get("money"))) {
			return answer.put("code", "1").put("msg", "serverId and money are needed").toString();
		}
		answer.put("code", "0");
		answer.put("orderId", "QP" + serverId + "_" + r.fields.get("super_user_id") + "_" + r.fields.get("payRefId") + "_" + counter.incrementAndGet());
		return answer.toString();
	}

	/** The stat service: takes any report that names its action. */
	private void stat(HttpExchange exchange, Request r) throws Exception {
		String action = r.fields.get("action");
		if (isEmpty(action)) {
			send(exchange, 400, "application/json", new JSONObject().put("code", "1").put("msg", "no action").toString());
		} else {
			send(exchange, 200, "application/json", new JSONObject().put("code", "0").put("action", action).toString());
		}
	}

	/** UC's image upload: keeps the Base64 picture and answers the address it is served at. */
	private String imageUpload(Request r) throws JSONException {
		String content = r.fields.get("ssBase64Content");
		JSONObject answer = new JSONObject();
		byte[] image;
		try {
			image = isEmpty(content) ? new byte[0] : Base64.getMimeDecoder().decode(content);
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (image.length == 0) {
			return answer.put("status", "100001").put("msg", "ssBase64Content is not a picture").toString();
		}
		String path = "/feedback/images/image_" + counter.incrementAndGet() + ".jpg";
		files.put(r.host + path, image);
		return answer.put("status", "000000").put("msg", "http://" + r.host + path).toString();
	}

	/** SynoDex order: "data" is the order's fields as gzip'd JSON in Base64. */
	private String payOrder(Request r) throws Exception {
		JSONObject order;
		try {
			byte[] zipped = Base64.getMimeDecoder().decode(r.fields.get("data"));
			order = new JSONObject(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return new JSONObject().put("code", 1).put("desc", "订单数据有误").toString();
		}
		if (isEmpty(order.optString("money")) || isEmpty(order.optString("serverId"))) {
			return new JSONObject().put("code", 2).put("desc", "缺少金额或服务器").toString();
		}
		String orderId = "SD" + order.optString("serverId") + "_" + order.optString("playerId") + "_" + counter.incrementAndGet();
		payOrders.put(orderId, order);
		return new JSONObject().put("code", 0).put("orderId", orderId).put("sign", order.optString("token")).toString();
	}

	/** The pay page of a SynoDex order: nothing is ever paid here. */
	private String payPage(Request r) {
		JSONObject order = payOrders.get(r.fields.get("id"));
		return "<html><head><meta charset=\"utf-8\"><title>" + order.optString("productName") + "</title></head><body>"
				+ "<p>订单 " + r.fields.get("id") + "：" + order.optString("productName") + "，" + order.optString("money") + " 元</p>"
				+ "<p>未支付</p></body></html>";
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static void parseForm(String form, String charset, Map<String, String> fields) throws IOException {
		if (isEmpty(form)) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
		send(exchange, code, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		// 0 would mean a chunked body; -1 is an empty one.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
