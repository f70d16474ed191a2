/*
 * Holds one shared, mutable int flag that starts at zero.
 */
package vn.quarerio.ads.image;

public class ImageState {
	public static int flag = 0;
}
