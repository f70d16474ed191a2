package vn.melvetro.android.sdk;

final class MelvetroMraidView$13 implements Runnable
{
    private MelvetroMraidView mraidView;

	MelvetroMraidView$13(MelvetroMraidView view)
	{
		this.mraidView = view;
	}

	public void run()
	{
		MelvetroMraidView.access$4400(this.mraidView, this.mraidView.expandProperties.width, this.mraidView.expandProperties.height, 3);
	}
}
