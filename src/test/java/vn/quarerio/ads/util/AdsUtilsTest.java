package vn.quarerio.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {

	@Test
	public void urlDataEncryptsToAUrlSafeTextAndDecryptsBack() throws Exception {
		String plain = "&refcode=demo-refcode&age=20&gender=MALE&w=320";
		String encrypted = AdsUtils.encryptUrlData(new StringBuilder(plain));
		assertFalse(encrypted.contains("refcode"));
		// The output is already percent-encoded, so callers run Uri.decode before decrypting.
		assertTrue(encrypted.matches("[A-Za-z0-9%_.~*'()!-]+"));
		assertEquals(plain, AdsUtils.decryptUrlData(Uri.decode(encrypted)));
		String accented = "&name=Nguy\u1ec5n V\u0103n";
		// Non-ASCII text survives the round trip.
		assertEquals(accented, AdsUtils.decryptUrlData(Uri.decode(AdsUtils.encryptUrlData(accented))));
		try {
			AdsUtils.encryptUrlData("");
			fail("an empty text is refused");
		} catch (Exception expected) {
		}
		try {
			// This text has Base64 form but is not a cipher text, so decryption throws.
			AdsUtils.decryptUrlData("bm90IGEgY2lwaGVyIHRleHQ=");
			fail("a text that is not a cipher text is refused");
		} catch (Exception expected) {
		}
	}

	@Test
	public void formatTimeStringShowsMinutesAndSecondsThenHours() {
		// Fractions of a second are dropped: 0.9 gives 00:00, 65 gives 01:05, and 3661 (1 h 1 min
		// 1 s) gives 1:01:01 with the hours unpadded.
		assertEquals("00:00", AdsUtils.formatTimeString(0.9f));
		assertEquals("01:05", AdsUtils.formatTimeString(65f));
		assertEquals("1:01:01", AdsUtils.formatTimeString(3661f));
	}

	/** The contract between AdsActivity and the ad receivers, through ReceiverManager as InterstitialAds registers. */
	@Test
	public void broadcastReachesTheReceiverOfItsExtraOnlyWhenValidAndWhileRegistered() {
		Context context = RuntimeEnvironment.getApplication();
		final List<String> events = new ArrayList<String>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				events.add(intent.getStringExtra(AdsUtils.BROADCAST_EVENT));
			}
		};
		// init returns the same manager for the same application.
		ReceiverManager manager = ReceiverManager.init(context);
		assertEquals(manager, ReceiverManager.init(RuntimeEnvironment.getApplication()));
		// The action is BROADCAST_ACTION plus the id, so only id "1700" matches this receiver.
		manager.registerReceiver(receiver, new IntentFilter(AdsUtils.BROADCAST_ACTION + "1700"));
		assertTrue(manager.isReceiverRegistered(receiver));

		AdsUtils.sendBroadcastAction(true, context, "opened", "1700");
		AdsUtils.sendBroadcastAction(true, context, "closed", "1800");
		// With false as the first argument, nothing reaches the receiver, even for a matching id.
		AdsUtils.sendBroadcastAction(false, context, "left", "1700");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, events.size());
		assertEquals("opened", events.get(0));

		manager.unregisterReceiver(receiver);
		assertFalse(manager.isReceiverRegistered(receiver));
		// A second unregister must not throw.
		manager.unregisterReceiver(receiver);
		AdsUtils.sendBroadcastAction(true, context, "closed", "1700");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, events.size());
	}

	@Test
	public void adsUrlCarriesTheSettingsAddressRefcodeAndParameters() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The refcode and the server come from the quarerio.properties file on the test classpath.
		assertEquals("demo-refcode", QuareRioApi.getRefcode(context));
		java.util.Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		params.put("age", "20");
		params.put("name", "a b");
		QuareRioApi api = QuareRioApi.getQuareRioAPI(context);
		assertEquals("http://127.0.0.1:18765", QuareRioApi.getProperties().getProperty("server"));

		// The refcode comes first, then the parameters in map order. A space becomes %20.
		assertEquals("http://127.0.0.1:18765/quarerio/landing.html?refcode=demo-refcode&age=20&name=a%20b",
				api.getAdsUrl("quarerio/landing.html", params, false));
		Uri encrypted = Uri.parse(api.getAdsUrl("quarerio/landing.html", params, true));
		assertEquals("/quarerio/landing.html", encrypted.getPath());
		// In the encrypted form the whole query sits in DATA_PARAM. Unlike the text given to
		// encryptUrlData, it has no leading "&".
		assertNull(encrypted.getQueryParameter("refcode"));
		assertEquals("refcode=demo-refcode&age=20&name=a%20b",
				AdsUtils.decryptUrlData(encrypted.getQueryParameter(QuareRioApi.DATA_PARAM)));
	}
}
