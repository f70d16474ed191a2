package vn.quarerio.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	static final String URL = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/quarerio/base/ok.json";
	StandInServer server;
	Map<String, String> params = new LinkedHashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		params.put("age", "20");
		params.put("name", "a b&c");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void getSendsTheParametersAsAnEncryptedQueryAndAnswersTheJson() throws Exception {
		JSONObject json = HttpUtil.getJson("GET", URL, params);
		assertEquals("ok", json.getString("status"));
		String request = server.requests.get(0);
		assertTrue(request, request.startsWith("GET /quarerio/base/ok.json query="));
		// The query is the raw text between "query=" and " body=" in the server's line, so it is
		// percent-decoded before decryption.
		String query = request.substring(request.indexOf("query=") + 6, request.indexOf(" body="));
		String plain = AdsUtils.decryptUrlData(Uri.decode(query));
		// Each parameter starts with "&", and values are encoded before encryption. The "&" inside
		// "a b&c" becomes %26, so it stays part of the value.
		assertEquals("&age=20&name=a%20b%26c", plain);
		assertEquals("a b&c", Uri.parse("http://x/?" + plain).getQueryParameter("name"));
	}

	@Test
	public void postSendsTheParametersAsAForm() throws Exception {
		assertEquals("ok", HttpUtil.getJson("POST", URL, params).getString("status"));
		// POST sends a plain form body with spaces as "+" and no query.
		assertEquals("POST /quarerio/base/ok.json query=null body=age=20&name=a+b%26c", server.requests.get(0));
	}

	@Test
	public void anAnswerThatIsNotOkIsAnError() throws Exception {
		try {
			// A null parameter map is allowed. A 404 throws IOException, but the request still
			// reaches the server.
			HttpUtil.getJson("GET", URL.replace("ok", "missing"), null);
			fail("a 404 answer throws");
		} catch (IOException expected) {
		}
		assertEquals("GET /quarerio/base/missing.json query=null body=", server.requests.get(0));
	}

	@Test
	public void trackingRequestReachesTheLoopbackServerAndSkipsWhatIsNotAUrl() throws Exception {
		assertEquals(200, HttpUtil.getRequest(URL).getStatusLine().getStatusCode());
		assertNull(HttpUtil.getRequest(null));
		assertNull(HttpUtil.getRequest(""));
		// Null, empty and relative links return null without a request, so only one line is
		// recorded.
		assertNull(HttpUtil.getRequest("quarerio/base/ok.json"));
		assertEquals("[GET /quarerio/base/ok.json query=null body=]", server.requests.toString());
	}
}
