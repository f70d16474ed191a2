package vn.quarerio.wrapper;

class IconResizer implements Runnable {

	final ImageLoaderThread host;

	IconResizer(ImageLoaderThread imageloaderthread) {
		host = imageloaderthread;
	}

	public void run() {
		DraggableIconView.getIconView(ImageLoaderThread.getHost(host)).setBackgroundDrawable(
				DraggableIconView.getIconDrawable(ImageLoaderThread.getHost(host)));
		ImageLoaderThread.getHost(host).layoutParams.width = (Math.min(
				DraggableIconView.getWindowManager(ImageLoaderThread.getHost(host))
						.getDefaultDisplay().getWidth(), DraggableIconView.getWindowManager(
						ImageLoaderThread.getHost(host)).getDefaultDisplay().getHeight()) * 10) / 100;
		ImageLoaderThread.getHost(host).layoutParams.height = (ImageLoaderThread.getHost(host).layoutParams.width * DraggableIconView
				.getIconDrawable(ImageLoaderThread.getHost(host)).getIntrinsicHeight())
				/ DraggableIconView.getIconDrawable(ImageLoaderThread.getHost(host))
						.getIntrinsicWidth();
		ImageLoaderThread.getHost(host).layoutParams.x = DraggableIconView.getWindowManager(
				ImageLoaderThread.getHost(host)).getDefaultDisplay().getWidth()
				- ImageLoaderThread.getHost(host).layoutParams.width;
		ImageLoaderThread.getHost(host).layoutParams.y = DraggableIconView.getWindowManager(
				ImageLoaderThread.getHost(host)).getDefaultDisplay().getHeight()
				/ 2
				- ImageLoaderThread.getHost(host).layoutParams.height * 2;
		try {
			DraggableIconView.getWindowManager(ImageLoaderThread.getHost(host)).updateViewLayout(
					ImageLoaderThread.getHost(host),
					ImageLoaderThread.getHost(host).layoutParams);
		} catch (Exception exception) {
		}
	}
}
