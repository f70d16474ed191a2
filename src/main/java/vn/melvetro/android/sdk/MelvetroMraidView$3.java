package vn.melvetro.android.sdk;

final class MelvetroMraidView$3 implements Runnable
{
    private MelvetroMraidView mraidView;
	private final String json;

	MelvetroMraidView$3(MelvetroMraidView view, String json)
	{
		this.mraidView = view;
		this.json = json;
	}

	public void run()
	{
		MelvetroMraidView.access$4000(this.mraidView, this.json);
	}
}
