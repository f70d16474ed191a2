package vn.melvetro.android.sdk;

final class MelvetroMraidView$16 implements Runnable
{
    private MelvetroMraidView mraidView;
	private final String url;

	MelvetroMraidView$16(MelvetroMraidView view, String url)
	{
		this.mraidView = view;
		this.url = url;
	}

	public void run()
	{
		this.mraidView.loadUrl(this.url);
	}
}
