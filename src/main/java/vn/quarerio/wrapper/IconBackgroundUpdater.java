package vn.quarerio.wrapper;

class IconBackgroundUpdater implements Runnable {

	final ImageFetchTask host;

	IconBackgroundUpdater(ImageFetchTask imagefetchtask) {
		host = imagefetchtask;
	}

	public void run() {
		DraggableIconView.getIconView(ImageLoaderThread.getHost(ImageFetchTask.getOwner(host)))
				.setBackgroundDrawable(
						DraggableIconView.getIconDrawable(ImageLoaderThread.getHost(ImageFetchTask
								.getOwner(host))));
		try {
			DraggableIconView.getWindowManager(ImageLoaderThread.getHost(ImageFetchTask.getOwner(host)))
					.updateViewLayout(
							ImageLoaderThread.getHost(ImageFetchTask.getOwner(host)),
							ImageLoaderThread.getHost(ImageFetchTask.getOwner(host)).layoutParams);
		} catch (Exception exception) {
		}
	}
}
