/*
 * Holds the view it was created for and has no behavior of its own.
 */
package vn.melvetro.android.sdk;

final class AnimationEndListener
{
	final MelvetroView owner;

	AnimationEndListener(MelvetroView owner)
	{
		this.owner = owner;
	}
}
