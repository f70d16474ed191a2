/*
 * Opens a URL with a VIEW intent from the ad view's context when run, and skips it if the view
 * reports that no activity can handle that intent.
 */
package vn.melvetro.android.sdk;

import android.content.Intent;
import android.net.Uri;

final class UrlOpener implements Runnable
{
    private MelvetroMraidView mraidView;
	private final String url;

	UrlOpener(MelvetroMraidView view, String url)
	{
		this.mraidView = view;
		this.url = url;
	}

	public void run()
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
		if (this.mraidView.canHandleIntent(i)) {
			this.mraidView.getContext().startActivity(i);
		}
	}
}
