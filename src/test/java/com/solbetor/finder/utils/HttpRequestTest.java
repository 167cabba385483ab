/*
 * Runs the JDK's built-in HTTP server on a free loopback port and sends a POST through
 * HttpRequest.sendISPost. It checks the returned stream, the body the server received and the MAC
 * header. The handler stores body and header in the seen array for the test thread to check
 * afterwards. The expected header is recomputed as Base64 of HMAC-SHA512 over the body bytes. The
 * server is stopped in finally, so a failed assertion does not leave it bound.
 */
package com.solbetor.finder.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

	/**
	 * Unlike BrandStylesTest's helper, this one does not close the stream; it decodes the
	 * collected bytes as UTF-8.
	 */
	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void pinnedClientPostsBodyWithMacHeader() throws Exception {
		final String[] seen = new String[2];
		// Port 0 lets the system pick a free port, which is read back through getAddress when
		// building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				try {
					seen[0] = read(ex.getRequestBody());
				} catch (Exception e) {
					// handle may throw only IOException, so read's checked Exception is wrapped.
					throw new java.io.IOException(e);
				}
				seen[1] = ex.getRequestHeaders().getFirst(HttpRequest.HMAC_HEADER_NAME);
				byte[] answer = "{\"ResponseCode\":1}".getBytes("UTF-8");
				// The declared length equals the byte count written, so the client receives a
				// complete body.
				ex.sendResponseHeaders(200, answer.length);
				OutputStream os = ex.getResponseBody();
				os.write(answer);
				os.close();
			}
		});
		server.start();
		try {
			String body = "{\"DeviceId\":\"0\"}";
			// The context registered at "/" receives this path as well.
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/SDServices/MobileAppInit.ashx";
			InputStream in = new HttpRequest(RuntimeEnvironment.getApplication()).sendISPost(url, body);
			assertEquals("{\"ResponseCode\":1}", read(in));
			assertEquals(body, seen[0]);
			// The MAC is computed independently from the same key string and body bytes, then
			// encoded with standard Base64 to match the header.
			Mac mac = Mac.getInstance("HmacSHA512");
			mac.init(new SecretKeySpec("HMAC_SECRET_PLACEHOLDER".getBytes("UTF-8"), "HmacSHA512"));
			String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes("UTF-8")));
			assertEquals(expected, seen[1]);
		} finally {
			// A delay of 0 stops the server without waiting for open exchanges.
			server.stop(0);
		}
	}
}
