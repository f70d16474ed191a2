// Stand-in for AdMob's AdSize: only the size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	@Override
	public String toString() {
		return "SMART_BANNER";
	}
}
