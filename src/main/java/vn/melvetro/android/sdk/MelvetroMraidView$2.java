package vn.melvetro.android.sdk;

final class MelvetroMraidView$2 implements Runnable
{
    private MelvetroMraidView mraidView;
	private final String url;

	MelvetroMraidView$2(MelvetroMraidView view, String url)
	{
		this.mraidView = view;
		this.url = url;
	}

	public void run()
	{
		MelvetroMraidView.access$3800(this.mraidView, this.url);
	}
}
