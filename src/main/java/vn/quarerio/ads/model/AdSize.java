package vn.quarerio.ads.model;

/**
 * Plain holder for width and height; both stay 0 until set.
 */
public class AdSize {
	private int width;
	private int height;

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
