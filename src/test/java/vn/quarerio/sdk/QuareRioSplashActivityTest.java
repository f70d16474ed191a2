package vn.quarerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import vn.quarerio.ads.AdsActivity;
import vn.quarerio.ads.AdsService;

@RunWith(RobolectricTestRunner.class)
public class QuareRioSplashActivityTest {
	StandInServer server;
	Application app;
	final List<String> started = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
		app = RuntimeEnvironment.getApplication();
		// This static field outlives the activity, so it is cleared to start each test without a
		// loaded interstitial.
		ReflectionHelpers.setStaticField(QuareRioSplashActivity.class, "interstitialAd", null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls for up to 100 × 50 ms = 5 s. Each round idles the main looper so work posted from
	 * background threads runs.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the activity of the given class is started; the started ones land in {@code started}. */
	boolean started(Class<?> type) throws InterruptedException {
		waitFor(() -> {
			// getNextStartedActivity removes each intent from the queue, so the class names are
			// kept in started for later checks.
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
				started.add(i.getComponent().getClassName());
			return started.contains(type.getName());
		});
		return started.contains(type.getName());
	}

	@Test
	public void splashLaunchesAppStartsServiceShowsInterstitialThenBackupAtEnd() throws Exception {
		ActivityController<QuareRioSplashActivity> controller = Robolectric.buildActivity(QuareRioSplashActivity.class).setup();
		assertEquals(AdsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(started(AdsActivity.class));
		assertTrue(started.toString(), started.contains("com.daldelin.funcg.MainActivity"));
		// The interstitial is requested twice, each time with its parameters in the encrypted
		// "data" query.
		assertEquals(2, server.requests.stream().filter(r -> r.startsWith("GET /quarerio/interstitial.html query=data=")).count());

		started.clear();
		// Leaving and returning shows the end interstitial and finishes the splash.
		controller.pause().resume();
		assertTrue(started(AdsActivity.class));
		assertTrue(controller.get().isFinishing());

		Bundle saved = new Bundle();
		saved.putBoolean("show_at_end", true);
		// A state with show_at_end set makes the restored splash finish at once and still start
		// AdsActivity.
		QuareRioSplashActivity restored = Robolectric.buildActivity(QuareRioSplashActivity.class).setup(saved).get();
		assertTrue(restored.isFinishing());
		started.clear();
		assertTrue(started(AdsActivity.class));
	}

	@Test
	public void settingsSwitchTheInterstitialsOff() throws Exception {
		// The settings file is written at the classes root, beside vn. The finally block deletes
		// it so other tests get the default settings.
		File settings = new File(new File(getClass().getResource("/vn").toURI()).getParentFile(), "quarerio.properties");
		Files.write(settings.toPath(), ("server=http://127.0.0.1:18765\nsplash_interstitial_off=true\nend_interstitial_off=true\n").getBytes());
		try {
			ActivityController<QuareRioSplashActivity> controller = Robolectric.buildActivity(QuareRioSplashActivity.class).setup();
			waitFor(() -> server.requests.size() > 0);
			// Waits long enough for any later request to arrive before the count is checked.
			Thread.sleep(500);
			controller.pause().resume();
			assertTrue(controller.get().isFinishing());
			assertFalse(started(AdsActivity.class));
			// Only one request is made, so neither interstitial is fetched.
			assertEquals(1, server.requests.size());
		} finally {
			settings.delete();
		}
	}
}
