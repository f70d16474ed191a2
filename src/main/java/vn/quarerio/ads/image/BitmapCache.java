/*
 * Keeps bitmaps in memory by string id and evicts the least recently accessed ones once their
 * total byte size passes a limit. The map keeps entries in access order, so iteration starts at
 * the least recently accessed one. put adjusts the running size total and then calls trimToSize,
 * which removes entries from the front until the total fits. The constructor sets the limit to a
 * quarter of the maximum heap through setLimit, replacing the field's initial value.
 */
package vn.quarerio.ads.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.quarerio.ads.util.AdsUtils;

public class BitmapCache {
	private static final String tag;
	private static final String[] strings;
	/**
	 * The third constructor argument (true) selects access order, so each get moves that entry to
	 * the end and the eldest entry stays first.
	 */
	private Map<String, Bitmap> bitmaps = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

	/**
	 * currentSize is the sum of sizeOf over the stored bitmaps; put and clear keep it in step with
	 * the map.
	 */
	private long currentSize = 0, maxSize = 1000000;

	static {
		tag = decode("");
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// each character is XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 71;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 121;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
			pos++;
		}
		return new String(chars).intern();
	}

	public BitmapCache() {
		// For example, a 256 MB maximum heap gives a 64 MB limit.
		setLimit(Runtime.getRuntime().maxMemory() / 4);
	}

	private void trimToSize() {
		int flag = ImageState.flag;
		Log.i(strings[4],
				(new StringBuilder(strings[1]))
						.append(currentSize)
						.append(strings[0]).append(bitmaps.size())
						.toString());
		if (flag != 0 || currentSize > maxSize) {
			Iterator<Map.Entry<String, Bitmap>> iterator = bitmaps
					.entrySet().iterator();
			// a non-zero flag skips the first hasNext check
			if (flag != 0 || iterator.hasNext()) {
				do {
					Map.Entry<String, Bitmap> entry = iterator.next();
					currentSize -= sizeOf(entry.getValue());
					iterator.remove();
					// Eviction stops as soon as the total fits: with a limit of 100 and a total of
					// 130, removing a 40-byte eldest entry leaves 90, and the loop breaks.
					if (currentSize <= maxSize) {
						if (flag != 0) {
							return;
						}
						break;
					}
				} while (iterator.hasNext());
			}
			Log.i(strings[3],
					(new StringBuilder(strings[2]))
							.append(bitmaps.size()).toString());
		}
	}

	long sizeOf(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// A bitmap with 100 rows of 400 bytes counts as 40,000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public void clear() {
		try {
			bitmaps.clear();
			currentSize = 0;
		} catch (NullPointerException e) {
			AdsUtils.loge(e.getMessage());
		}
	}

	public Bitmap get(String id) {
		try {
			return !bitmaps.containsKey(id) ? null : bitmaps.get(id);
		} catch (NullPointerException e) {
			AdsUtils.loge(e.getMessage());
			return null;
		}
	}

	public void put(String id, Bitmap bitmap) {
		try {
			// Subtracting the replaced bitmap first stops a re-put id from being counted twice.
			if (bitmaps.containsKey(id))
				currentSize -= sizeOf(bitmaps.get(id));
			bitmaps.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			trimToSize();
		} catch (Throwable e) {
			AdsUtils.loge(e.getMessage());
		}

	}

	public void setLimit(long new_limit) {
		maxSize = new_limit;
		Log.i(strings[6], (new StringBuilder(strings[5])).append(
				maxSize / 1024. / 1024.).append(strings[7]).toString());
	}

}
