package vn.melvetro.android.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one image over HTTP and reports to its Handler on whatever thread runs it. Each run
 * makes exactly one handler call, either received or failed.
 */
public class ImageRequest implements Runnable
{
	private final int timeout;
	private final String url;
	private final String userAgent;
	private final boolean useCache;
	private final Handler handler;

	public interface Callback
	{
		void onImageLoaded(Bitmap bitmap);
	}

	public interface Handler
	{
		void imageFailed(ImageRequest request, Exception e);

		void imageReceived(ImageRequest request, Object image);
	}

	private ImageRequest(int timeout, String url, String userAgent, boolean useCache, Handler handler)
	{
		this.timeout = timeout;
		this.url = url;
		this.userAgent = userAgent;
		this.useCache = useCache;
		this.handler = handler;
	}

	/**
	 * Starts the request on a new thread, so the callback also runs there. It gets null on any
	 * failure.
	 */
	public static void load(int timeout, String url, String userAgent, boolean useCache, final Callback callback)
	{
		new Thread(new ImageRequest(timeout, url, userAgent, useCache, new Handler()
		{
			public void imageFailed(ImageRequest request, Exception e)
			{
				callback.onImageLoaded(null);
			}

			public void imageReceived(ImageRequest request, Object image)
			{
				callback.onImageLoaded((Bitmap) image);
			}
		})).start();
	}

	public void run()
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The timeout is in seconds. For example, 15 gives 15000 ms for connecting and 15000
			// ms for reading.
			connection.setConnectTimeout(timeout * 1000);
			connection.setReadTimeout(timeout * 1000);
			connection.setUseCaches(useCache);
			connection.setRequestProperty("User-Agent", userAgent);
			InputStream in = connection.getInputStream();
			// decodeStream returns null for data it cannot decode, and that null still goes to
			// imageReceived.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			handler.imageReceived(this, bitmap);
		}
		catch (Exception e)
		{
			handler.imageFailed(this, e);
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
}
