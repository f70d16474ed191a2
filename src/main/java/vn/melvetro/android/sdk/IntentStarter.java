/*
 * Launches a prepared intent from the ad view's context when run, but only if the view reports
 * that it can handle the intent.
 */
package vn.melvetro.android.sdk;

import android.content.Intent;

final class IntentStarter implements Runnable
{
    private MelvetroMraidView mraidView;
	private final Intent intent;

	IntentStarter(MelvetroMraidView view, Intent i)
	{
		this.mraidView = view;
		this.intent = i;
	}

	public void run()
	{
		if (this.mraidView.canHandleIntent(this.intent)) {
			this.mraidView.getContext().startActivity(this.intent);
		}
	}
}
