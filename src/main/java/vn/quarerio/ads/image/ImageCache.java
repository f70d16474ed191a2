package vn.quarerio.ads.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import vn.quarerio.ads.util.AdsUtils;

/**
 * Looks in memory first, then a file in the app's cache dir named by the url's hashCode, and only
 * then the network.
 */
public class ImageCache {

	private final BitmapCache memoryCache = new BitmapCache();
	private final File cacheDir;

	public ImageCache(Context context) {
		cacheDir = context.getCacheDir();
	}

	public Bitmap getBitmap(String url) {
		if (url == null)
			return null;
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
			return bitmap;
		// Urls with equal hash codes share one file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists())
			bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			try (InputStream input = new URL(url).openStream();
					OutputStream output = new FileOutputStream(file)) {
				StreamCopier.CopyStream(input, output);
				output.close();
				input.close();
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} catch (Exception e) {
				AdsUtils.loge(e.getMessage());
				// a copy cut short is not kept for the next call
				file.delete();
			}
		}
		if (bitmap != null)
			memoryCache.put(url, bitmap);
		return bitmap;
	}
}
