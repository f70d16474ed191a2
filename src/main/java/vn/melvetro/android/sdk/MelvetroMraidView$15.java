package vn.melvetro.android.sdk;

final class MelvetroMraidView$15 implements Runnable
{
    private MelvetroMraidView mraidView;

	MelvetroMraidView$15(MelvetroMraidView view)
	{
		this.mraidView = view;
	}

	public void run()
	{
		MelvetroMraidView.access$4400(this.mraidView, this.mraidView.resizeProperties.width, this.mraidView.resizeProperties.height, 4);
	}
}
