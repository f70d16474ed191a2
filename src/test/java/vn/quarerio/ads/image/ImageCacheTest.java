package vn.quarerio.ads.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	/**
	 * The server serves the "example" folder by path, so this points at its quarerio/base
	 * directory.
	 */
	static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/quarerio/base/";
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The port is fixed, so tearDown has to stop the server or the next test cannot bind.
		server = new StandInServer(new File("example"), StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void imageComesFromTheServerOnceThenFromMemoryThenFromTheFileCache() {
		Context context = RuntimeEnvironment.getApplication();
		ImageCache cache = new ImageCache(context);
		Bitmap first = cache.getBitmap(BASE + "image.png");
		assertNotNull(first);
		assertEquals(1, first.getWidth());
		assertSame(first, cache.getBitmap(BASE + "image.png"));
		// A new ImageCache starts with an empty memory cache, so this bitmap comes from the file
		// cache and the count stays at 1.
		assertNotNull(new ImageCache(context).getBitmap(BASE + "image.png"));
		assertEquals(1, server.requests.size());

		assertNull(cache.getBitmap(BASE + "none.png"));
		assertNull(cache.getBitmap(BASE + "none.png"));
		// Misses are not cached: both none.png lookups reach the server, giving 1 + 2 = 3
		// requests.
		assertEquals(3, server.requests.size());
	}

	@Test
	public void bitmapCacheDropsTheLeastRecentlyUsedPastItsLimit() {
		BitmapCache cache = new BitmapCache();
		Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// The limit is one byte short of three bitmaps, so the third put evicts one. Reading "a"
		// first leaves "b" as the least recently used.
		cache.setLimit(3 * cache.sizeOf(a) - 1);
		cache.put("a", a);
		cache.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		assertSame(a, cache.get("a"));
		cache.put("c", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		assertNull(cache.get("b"));
		assertSame(a, cache.get("a"));
		assertNotNull(cache.get("c"));
	}
}
