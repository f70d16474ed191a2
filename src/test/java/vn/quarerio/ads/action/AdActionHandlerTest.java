package vn.quarerio.ads.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import vn.quarerio.sdk.QuareRioConfig;

@RunWith(RobolectricTestRunner.class)
public class AdActionHandlerTest {
	StandInServer server;
	ActivityController<Activity> app;
	final List<String> calls = new ArrayList<>();
	/**
	 * Records the close and restore calls instead of acting on them.
	 */
	final AdActionHandler handler = new AdActionHandler() {
		protected boolean handleCloseAction() {
			calls.add("close");
			return true;
		}

		protected boolean handleRestoreViewAction() {
			calls.add("restore");
			return true;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		app = Robolectric.buildActivity(Activity.class).setup();
		// The context must be set before any handle call.
		handler.setContext(app.get());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void leaveAndComeBack() {
		// A full leave-and-return cycle of the activity.
		app.pause().stop().restart().start().resume();
	}

	@Test
	public void closeActionClosesAndRestoreActionRestoresOnceTheAppRunsAgain() {
		assertTrue(handler.handle(AdActionHandler.CLOSE));
		assertTrue(handler.handle(AdActionHandler.RESTORE));
		// Restore is not run at once; it waits until the app runs again.
		assertEquals(Arrays.asList("close"), calls);
		leaveAndComeBack();
		// Two cycles still give a single restore.
		leaveAndComeBack();
		assertEquals(Arrays.asList("close", "restore"), calls);
		assertNull(shadowOf(app.get()).getNextStartedActivity());
	}

	@Test
	public void openActionOpensTheLinkInTheBrowserWithToastAndClickReport() throws Exception {
		String address = QuareRioConfig.loadProperties(app.get()).getProperty("server");
		String link = "https://example.com/game";
		assertTrue(handler.handle(Uri.parse(AdActionHandler.OPEN).buildUpon().appendQueryParameter("url", link)
				.appendQueryParameter("click", address + "/quarerio/click.json").build().toString()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(link, browser.getDataString());
		assertEquals("Opening the browser...", ShadowToast.getTextOfLatestToast());
		// The click report is sent off the main thread, so this polls up to about 5 seconds.
		for (int i = 0; i < 100 && server.requests.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("GET /quarerio/click.json query=null body=", server.requests.get(0));
		leaveAndComeBack();
		// Returning from the browser restores the view.
		assertEquals(Arrays.asList("restore"), calls);
	}

	@Test
	public void plainLinkOpensInTheBrowserWithoutClickReport() throws Exception {
		assertTrue(handler.handle("https://example.com/other"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://example.com/other", shadowOf(app.get()).getNextStartedActivity().getDataString());
		// Gives any stray report time to arrive before asserting that none was sent.
		Thread.sleep(300);
		assertTrue(server.requests.isEmpty());
		assertTrue(calls.isEmpty());
	}
}
