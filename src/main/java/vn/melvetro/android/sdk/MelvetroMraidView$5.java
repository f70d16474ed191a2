package vn.melvetro.android.sdk;

final class MelvetroMraidView$5 implements Runnable                                          
{
    private MelvetroMraidView mraidView;

	MelvetroMraidView$5(MelvetroMraidView view)
	{
		this.mraidView = view;
	}

	public void run()
	{
		MelvetroMraidView.access$4200(this.mraidView);
	}
}
