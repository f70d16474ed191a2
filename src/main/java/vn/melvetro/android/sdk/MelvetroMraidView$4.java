package vn.melvetro.android.sdk;

final class MelvetroMraidView$4 implements Runnable
{
    private MelvetroMraidView mraidView;
	private final String url;

	MelvetroMraidView$4(MelvetroMraidView view, String url)
	{
		this.mraidView = view;
		this.url = url;
	}

	public void run()
	{
		MelvetroMraidView.access$4100(this.mraidView, this.url);
	}
}
