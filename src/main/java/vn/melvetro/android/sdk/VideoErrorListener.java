/*
 * Reports video playback errors to the ad view's callback listener, if one is set, as an
 * IOException.
 */
package vn.melvetro.android.sdk;

import android.media.MediaPlayer;

import java.io.IOException;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
	private VideoChromeClient chromeClient;

	VideoErrorListener(VideoChromeClient chromeClient) {
		super();
		this.chromeClient = chromeClient;
	}

	public boolean onError(MediaPlayer player, int what, int extra)
	{
		if (this.chromeClient.mraidView.callbackListener != null)
			this.chromeClient.mraidView.callbackListener.onError(new IOException("Error while playing video"));
		// Returning false tells MediaPlayer that the error was not handled, so the completion
		// listener is called too.
		return false;
	}
}
