package vn.melvetro.android.sdk;

import android.content.Intent;

final class MelvetroMraidView$11 implements Runnable
{
    private MelvetroMraidView mraidView;
	private final Intent intent;

	MelvetroMraidView$11(MelvetroMraidView view, Intent i)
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
