package vn.quarerio.ads.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import vn.quarerio.ads.util.AdsUtils;

/**
 * Downloads a file of an ad through the {@link DownloadManager}; {@link DownloadCompleteReceiver} records
 * the finished download in the preferences {@link #PREFS}.
 */
public class DownloadManagerTask {

	public static final String PREFS = "quarerio_downloads";
	private final Context context;
	private final String url;
	private DownloadManager downloadManager;
	private DownloadCompleteReceiver completionReceiver;
	private long downloadId;
	SharedPreferences prefs;
	File targetFile;
	Exception error;

	/**
	 * Keeps the application context, so the receiver registered in start belongs to the
	 * application, not to the caller.
	 */
	public DownloadManagerTask(Context context, String url) {
		this.context = context.getApplicationContext();
		this.url = url;
	}

	static long getDownloadId(DownloadManagerTask task) {
		return task.downloadId;
	}

	static DownloadManager getDownloadManager(DownloadManagerTask task) {
		return task.downloadManager;
	}

	static DownloadCompleteReceiver getCompletionReceiver(DownloadManagerTask task) {
		return task.completionReceiver;
	}

	/** Enqueues the download into the public downloads folder. */
	public void start() {
		try {
			Uri uri = Uri.parse(url);
			// only the name part of the link's last segment, so the file stays in the downloads folder
			String name = new File(uri.getLastPathSegment()).getName();
			// File.getName still yields "." or ".." for such a segment, which would name the
			// folder or its parent, so both are refused. A link with no path fails in the File
			// constructor and lands in the catch.
			if (name.equals(".") || name.equals(".."))
				throw new IllegalArgumentException("Invalid file name: " + name);
			targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
					name);
			prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// The id is kept so the download can be matched to its completion broadcast through
			// getDownloadId.
			downloadId = downloadManager.enqueue(new DownloadManager.Request(uri)
					.setDestinationUri(Uri.fromFile(targetFile)));
			completionReceiver = new DownloadCompleteReceiver(this, context);
			context.registerReceiver(completionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			AdsUtils.log("Download started: " + url);
		} catch (Exception e) {
			// Every failure, including a bad link, is only logged; nothing is rethrown to the
			// caller.
			error = e;
			onDownloadFailed();
		}
	}

	void onDownloadFinished() {
		AdsUtils.log("Download finished: " + targetFile);
	}

	void onDownloadFailed() {
		AdsUtils.loge("Download failed: " + error.getMessage());
	}
}
