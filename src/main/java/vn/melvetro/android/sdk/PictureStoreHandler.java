/*
 * Handles the result of the image download behind the MRAID storepicture command. A failed request
 * fires a network error event. A received image is saved to the device's image store on the UI
 * thread and then passed to the media scanner.
 */
package vn.melvetro.android.sdk;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

final class PictureStoreHandler implements ImageRequest.Handler
{
    private MelvetroMraidView mraidView;

	PictureStoreHandler(MelvetroMraidView view)
	{
		this.mraidView = view;
	}
	
	public void imageFailed(ImageRequest request, Exception e)
	{
		 this.mraidView.fireErrorEvent("Network error connecting to url.", "storepicture");
	}

	public void imageReceived(ImageRequest request, Object image)
	{
		final Bitmap bitmap = (Bitmap) image;
		this.mraidView.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					ContentResolver cr = mraidView.getContext().getContentResolver();
					String name = MediaStore.Images.Media.insertImage(cr, bitmap, "AdImage", "Image created by rich media ad.");
					// insertImage returns the new image's content URI as a string, or null if the
					// insert failed, so a null or empty result becomes an error event.
					if (TextUtils.isEmpty(name)) {
						mraidView.fireErrorEvent("Error saving picture to device.", "storepicture");
					}
					else {
						MediaScannerConnection.scanFile (mraidView.getContext(),  new String[] {name}, null, null);
					}
				}
				catch (Exception e)
				{
					mraidView.fireErrorEvent("Error saving picture to device.", "storepicture");
				}

			}
		});
	}
}
