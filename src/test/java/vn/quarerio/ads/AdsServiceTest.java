package vn.quarerio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import vn.quarerio.ads.receiver.ConnectivityReceiver;
import vn.quarerio.ads.receiver.PackageReceiver;

@RunWith(RobolectricTestRunner.class)
public class AdsServiceTest {

	@Test
	public void bootStartsServiceThatRegistersEachReceiverOnceForItsFilter() {
		Application app = RuntimeEnvironment.getApplication();
		// Boot completion alone has to start AdsService.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AdsService.class.getName(), started.getComponent().getClassName());

		ServiceController<AdsService> service = Robolectric.buildService(AdsService.class, started).create();
		// Two start commands in a row. Receivers must still be registered only once.
		service.startCommand(0, 1).startCommand(0, 2);
		// The connectivity action is prefixed with the app's package name.
		Intent connectivity = new Intent(app.getPackageName() + ".CONNECTIVITY_CHANGE");
		assertOnly(ConnectivityReceiver.class, app, connectivity);
		for (String action : new String[] { Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED,
				Intent.ACTION_PACKAGE_REPLACED }) {
			Intent event = new Intent(action, Uri.parse("package:com.example.game"));
			assertOnly(PackageReceiver.class, app, event);
			// Each package event is also sent, so the receiver must handle it without throwing.
			app.sendBroadcast(event);
		}
		app.sendBroadcast(connectivity);
		shadowOf(Looper.getMainLooper()).idle();

		// Destroying the service must unregister every receiver it registered.
		service.destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(connectivity).isEmpty());
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.example.game"))).isEmpty());
	}

	/**
	 * Asserts that exactly one receiver matches the intent and that it is of the given class. The
	 * action is used as the failure message.
	 */
	private static void assertOnly(Class<?> type, Application app, Intent intent) {
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
		assertEquals(intent.getAction(), 1, receivers.size());
		assertEquals(type, receivers.get(0).getClass());
	}
}
