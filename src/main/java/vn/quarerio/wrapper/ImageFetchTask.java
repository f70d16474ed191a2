package vn.quarerio.wrapper;

import vn.quarerio.ads.util.HttpUtil;

/**
 * ImageFetchTask tải biểu tượng từ URL của DraggableIconView
 *
 */
class ImageFetchTask extends java.util.TimerTask {
	final ImageLoaderThread owner;
	ImageFetchTask(ImageLoaderThread thread){
		super();
		owner=thread;
	}

	static ImageLoaderThread getOwner(ImageFetchTask task) {
		return task.owner;
	}

	@Override
	public void run(){

		/*
		 * Tải biểu tượng từ URL
		 */
		DraggableIconView.setIconDrawable(ImageLoaderThread.getHost(owner), HttpUtil.getDrawableFromUrl(DraggableIconView.getIconUrl(ImageLoaderThread.getHost(owner))));

		// cập nhật
		DraggableIconView.getHandler(ImageLoaderThread.getHost(owner)).post(new IconBackgroundUpdater(this));
		// the timer's only task: its thread ends here
		owner.timer.cancel();
	}
}
