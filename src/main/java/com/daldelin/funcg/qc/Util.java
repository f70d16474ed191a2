/*
 * Opens this app's Play Store page, either wrapped in a Facebook share link or as a market link
 * for rating.
 */
package com.daldelin.funcg.qc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Util {
	public static void shareFacebook(Activity activity) {
		String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		// The store link is encoded on its own so its query survives inside the sharer's u
		// parameter.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link))));
	}

	public static void rateGooglePlay(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
