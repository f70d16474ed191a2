/*
 * Callback fired once an ad has finished loading.
 */
package vn.melvetro.android.sdk.listener;

public interface AdLoadingListener
{
	void onAdLoaded();
}
