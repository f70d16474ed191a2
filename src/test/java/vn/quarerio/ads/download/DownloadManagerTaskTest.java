package vn.quarerio.ads.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import vn.quarerio.ads.action.AdActionHandler;

/**
 * Each test gets its own ShadowDownloadManager, so request index 0 is always the request made by
 * that test.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTaskTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * appendQueryParameter percent-encodes the file link, so the handler has to decode "url"
	 * before it enqueues it.
	 */
	private static String download(String url) {
		return Uri.parse(AdActionHandler.DOWNLOAD).buildUpon().appendQueryParameter("url", url).build().toString();
	}

	@Test
	public void downloadActionEnqueuesTheFileAndRecordsTheFinishedDownload() throws Exception {
		AdActionHandler handler = new AdActionHandler();
		handler.setContext(app);
		String url = "https://example.com/files/game.apk";
		assertTrue(handler.handle(download(url)));

		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(manager);
		assertEquals(1, shadow.getRequestCount());
		DownloadManager.Request request = shadow.getRequest(0);
		assertEquals(url, shadowOf(request).getUri().toString());
		// The file name comes from the last path segment of the link.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/game.apk"));

		// The test asserts "completed" below, so the status is set before the completion broadcast
		// goes out.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		app.sendBroadcast(done);
		// The broadcast reaches the receiver only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject downloads = new JSONObject(app.getSharedPreferences(DownloadManagerTask.PREFS, Context.MODE_PRIVATE)
				.getString("downloads", "{}"));
		// Records are keyed by the decimal text of url.hashCode(), which can be negative, giving a
		// key such as "-123".
		JSONObject record = new JSONObject(downloads.getString(Integer.toString(url.hashCode())));
		assertTrue(record.getBoolean("completed"));
		assertTrue(record.getString("file").endsWith("/game.apk"));
		// After the finished download the receiver has unregistered itself.
		assertTrue(shadowOf(app).getReceiversForIntent(done).isEmpty());
	}

	@Test
	public void fileGoesIntoTheDownloadsFolderUnderTheLastNameOfTheLink() {
		// "%2F" decodes to a slash inside the last segment. Only the part after it becomes the
		// name, so no subfolder is created.
		new DownloadManagerTask(app, "https://example.com/files/games%2Fgame.apk").start();
		File target = new File(shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
				.getRequest(0)).getDestination().getPath());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				target.getParentFile());
		assertEquals("game.apk", target.getName());
	}

	@Test
	public void failedDownloadKeepsTheError() {
		// DownloadManager.Request accepts only http and https links. start must keep the failure
		// in error and not throw it.
		DownloadManagerTask task = new DownloadManagerTask(app, "ftp://example.com/game.apk");
		task.start();
		assertNotNull(task.error);
	}
}
