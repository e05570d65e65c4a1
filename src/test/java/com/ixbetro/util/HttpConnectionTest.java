/*
 * Runs a local HTTP server that answers with a gzip-compressed JSON body, and checks that
 * HttpConnection asks for gzip, gets status 200 and returns the unzipped UTF-8 text.
 */
package com.ixbetro.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

	@Test
	public void aGzipAnswerIsReadUnzipped() throws Exception {
		final String json = "{\"code\":\"0\",\"msg\":\"好\"}";
		// One-slot arrays let the lambdas write results back, since captured locals must be
		// effectively final.
		final String[] asked = new String[1];
		// Port 0 lets the system pick a free port, read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked[0] = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(json.getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// The declared length is the compressed size.
			exchange.sendResponseHeaders(200, zipped.size());
			try (OutputStream out = exchange.getResponseBody()) {
				zipped.writeTo(out);
			}
		});
		server.start();
		// Other tests route the JVM's http:// through the servers stand-in; this server is reached directly.
		String nonProxyHosts = System.getProperty("http.nonProxyHosts");
		System.setProperty("http.nonProxyHosts", "127.0.0.1");
		try {
			final int[] code = new int[1];
			HttpConnection connection = HttpConnection.create("http://127.0.0.1:" + server.getAddress().getPort() + "/list",
					(c, body) -> code[0] = c);
			// Synchronous, so the callback and the result are in place before the asserts.
			connection.exec(false);
			assertEquals(200, code[0]);
			assertEquals("gzip", asked[0]);
			// The 好 in the body also checks that the text was decoded as UTF-8.
			assertEquals(json, connection.getResult());
		} finally {
			// Puts the property back as it was, clearing it when it had been unset.
			if (nonProxyHosts == null) {
				System.clearProperty("http.nonProxyHosts");
			} else {
				System.setProperty("http.nonProxyHosts", nonProxyHosts);
			}
			server.stop(0);
		}
	}
}
