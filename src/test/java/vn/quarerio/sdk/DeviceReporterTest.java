package vn.quarerio.sdk;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void reportBugSendsTheDeviceReportToTheServerOfTheSettings() throws Exception {
		QuareRioConfig.reportBug(RuntimeEnvironment.getApplication(), "boom", "onCreate");
		// The report is sent on another thread, so this polls for up to 100 × 50 ms = 5 s.
		for (int i = 0; i < 100 && server.requests.isEmpty(); i++)
			Thread.sleep(50);
		String request = server.requests.get(0);
		assertTrue(request, request.startsWith("GET /quarerio/report.json query=refcode=demo-refcode&"));
		// Each part is wrapped in "&" so it matches a whole parameter. The server address appears
		// URL-encoded.
		for (String part : new String[] { "&error=boom&method=onCreate&", "&server=http%3A%2F%2F127.0.0.1%3A18765&",
				"&package=com.daldelin.funcg&", "&os=android&", "&width=", "&height=" })
			assertTrue(part, request.contains(part));
	}
}
