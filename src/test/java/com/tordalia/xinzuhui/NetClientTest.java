/*
 * Exercises DnaHttpsClients and OFFileUpHttpHelp against a JDK HttpServer on a free loopback port,
 * started fresh for each test. A single handler picks each answer by path. The client calls return
 * a String array whose first entry is "0" on success or a short failure name. Every request body
 * is kept in got, so a test can compare what was sent with what came back.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.tordalia.oxygen.net.DnaHttpsClients;
import com.tordalia.xinzuhui.client.file.OFFileUpHttpHelp;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/** The maker's HTTP helpers against a small server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
	private HttpServer http;
	private String base;
	/**
	 * volatile because the handler writes it on the server's thread and the test reads it on its
	 * own.
	 */
	private volatile byte[] got;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, and base is then built from the port actually
		// bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// Every path records the request body first, including paths that later fail. Unless a
			// branch replaces it, that body is also the answer, which is how /echo works.
			byte[] body = got = ex.getRequestBody().readAllBytes();
			if (path.equals("/gzip")) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				try (GZIPOutputStream g = new GZIPOutputStream(b)) {
					// The gzip answer echoes the request's Accept-Encoding and Cookie headers.
					// This shows both what compression the client asked for and which cookie it
					// sent back. Set-Cookie then gives the client a cookie to keep.
					g.write((ex.getRequestHeaders().getFirst("Accept-Encoding") + "|" + ex.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8"));
				}
				body = b.toByteArray();
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
				ex.getResponseHeaders().set("Set-Cookie", "sid=s1; Path=/");
			} else if (path.equals("/get")) {
				body = "got".getBytes("UTF-8");
			} else if (path.equals("/500")) {
				body = new byte[0];
			} else if (path.equals("/slow")) {
				try {
					// Sleeps well past the 300 ms read timeout that failuresAreNamed sets, so the
					// client times out first.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
			} else if (path.equals("/drop")) {
				// Throwing out of the handler ends the exchange with no response. The client
				// reports this as the generic OtherIOException kind.
				throw new RuntimeException("no answer");
			}
			// A length of -1 tells HttpServer that no body follows; /500 uses this for its empty
			// answer.
			ex.sendResponseHeaders(path.equals("/500") ? 500 : 200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	@After
	public void stop() {
		http.stop(0);
	}

	@Test
	public void postUnzipsAnswerAndKeepsCookieForNextCall() {
		// A new cookie store keeps cookies from earlier tests out. The first call therefore sends
		// no Cookie header, which shows as "null". The second call sends sid=s1, taken from the
		// first answer's Set-Cookie.
		DnaHttpsClients.cookieStore = new BasicCookieStore();
		assertArrayEquals(new String[] { "0", "gzip, deflate|null" }, DnaHttpsClients.postResponse(base + "/gzip", "{}"));
		assertArrayEquals(new String[] { "0", "gzip, deflate|sid=s1" }, DnaHttpsClients.postResponse(base + "/gzip", "{}"));
		assertArrayEquals(new String[] { "0", "got" }, DnaHttpsClients.getResponse(base + "/get"));
	}

	@Test
	public void failuresAreNamed() throws Exception {
		int closed;
		// Binding port 0 and closing the socket at once leaves a port with nothing listening,
		// which produces the ConnectException case.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		assertEquals("ClientProtocolException", DnaHttpsClients.postResponse(base + "/500", "{}")[0]);
		assertEquals("ClientProtocolException", DnaHttpsClients.getResponse(base + "/500")[0]);
		assertEquals("ConnectException", DnaHttpsClients.postResponse("http://127.0.0.1:" + closed + "/", "{}")[0]);
		assertEquals("UnknownHostException", DnaHttpsClients.postResponse("http://nohost.example/", "{}")[0]);
		assertEquals("OtherIOException", DnaHttpsClients.postResponse(base + "/drop", "{}")[0]);
		// SoTimeoutTIME is a shared static field. It is restored in finally so that later tests
		// run with the normal timeout even if this assertion fails.
		int timeout = DnaHttpsClients.SoTimeoutTIME;
		DnaHttpsClients.SoTimeoutTIME = 300;
		try {
			assertEquals("SocketTimeoutException", DnaHttpsClients.postResponse(base + "/slow", "{}")[0]);
		} finally {
			DnaHttpsClients.SoTimeoutTIME = timeout;
		}
		// On failure the second entry of the returned array is null.
		assertNull(DnaHttpsClients.postResponse(base + "/500", "{}")[1]);
	}

	@Test
	public void fileUpHelpers() throws Exception {
		byte[] data = OFFileUpHttpHelp.postOflineParam("img", new byte[] { 1, 2, 3, 4 });
		// Expected layout: two bytes holding the name's length (0, 3), then the name's bytes, then
		// the data unchanged.
		assertArrayEquals(new byte[] { 0, 3, 'i', 'm', 'g', 1, 2, 3, 4 }, data);
		HttpResponse res = OFFileUpHttpHelp.httpPost(base + "/echo", data);
		assertEquals(200, res.getStatusLine().getStatusCode());
		// The server received the framed bytes unchanged and echoed them back as the response
		// entity.
		assertArrayEquals(data, got);
		assertArrayEquals(data, EntityUtils.toByteArray(res.getEntity()));
		// An unreachable host gives null here, not a failure name as DnaHttpsClients returns.
		assertNull(OFFileUpHttpHelp.httpPost("http://nohost.example/", data));

		assertEquals("jpeg", OFFileUpHttpHelp.getFileType(new File("a.jpg")));
		// An extension the helper does not know falls back to png.
		assertEquals("png", OFFileUpHttpHelp.getFileType(new File("a.zzz")));
		JSONObject p = new JSONObject(OFFileUpHttpHelp.uploadfileParam("a.jpg", "jpeg", "1", "2", 2500L));
		assertEquals("a.jpg|jpeg|2500|1|2|false", p.get("name") + "|" + p.get("type") + "|" + p.get("size") + "|" + p.get("from") + "|" + p.get("to")
				+ "|" + p.get("isAlbumPhoto"));
		File f = File.createTempFile("upload", ".bin");
		byte[] bytes = new byte[2500];
		// Only the last byte is non-zero, so a read that stops short fails the comparison. After
		// the file is deleted, filetobyte returns null.
		bytes[2499] = 7;
		Files.write(f.toPath(), bytes);
		assertArrayEquals(bytes, OFFileUpHttpHelp.filetobyte(f));
		f.delete();
		assertNull(OFFileUpHttpHelp.filetobyte(f));
	}
}
