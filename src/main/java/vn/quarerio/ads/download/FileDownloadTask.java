package vn.quarerio.ads.download;

class FileDownloadTask {
	/** Mode flag read by the completion receiver. */
	static boolean installed = false;
}
