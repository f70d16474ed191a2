package vn.melvetro.android.sdk;

final class MelvetroMraidView$6 implements Runnable
{
    private MelvetroMraidView mraidView;

	MelvetroMraidView$6(MelvetroMraidView view)
	{
		this.mraidView = view;
	}

	public void run()
	{
		MelvetroMraidView.access$4500(this.mraidView);
	}
}
