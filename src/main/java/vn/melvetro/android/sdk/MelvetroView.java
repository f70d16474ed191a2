package vn.melvetro.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import vn.melvetro.android.sdk.listener.AdLoadingListener;

/**
 * Fetches ad JSON on a background thread and shows each ad in a new MelvetroMraidView child. While
 * fetching is enabled it fetches again every REFRESH_MILLIS.
 */
public class MelvetroView extends RelativeLayout
{
	private static final String AD_PATH = "/melvetro/ad.json";
	private static final String MRAID_SCRIPT = "cnmraid.js";
	private static final int REFRESH_MILLIS = 30000;
	private static final int MSG_SHOW_AD = 1;
	static final int MSG_ANIMATION_END = 2;
	static final int MSG_NEXT_AD = 3;
	private static String age = "";
	private static String gender = "";
	private static boolean hadViewFullScreen = false;

	private final Activity activity;
	private MelvetroViewCallbackListener callbackListener;
	private MelvetroMraidView nextView;
	private boolean fetchingAdsEnabled = true;
	private boolean fullscreen;

	public interface MelvetroViewCallbackListener
	{
		void onError(Exception e);

		void onAdClicked();

		void onApplicationPause();

		void onApplicationResume();

		String getAdvertisingId();
	}

	/**
	 * Bound to the main looper, so showAd and child removal run on the UI thread even when the
	 * fetch thread sends the message.
	 */
	Handler loadingHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_SHOW_AD:
				showAd((MelvetroAd) msg.obj);
				break;
			case MSG_ANIMATION_END:
				removeOldAds();
				break;
			case MSG_NEXT_AD:
				LoadAd(fullscreen);
				break;
			}
		}
	};

	private final AdLoadingListener loadingListener = new AdLoadingListener()
	{
		public void onAdLoaded()
		{
			nextView.setVisibility(View.VISIBLE);
			// The fade runs only when an older ad is still a child; the first ad appears at once.
			if (getChildCount() > 1)
			{
				AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(500);
				nextView.startAnimation(fadeIn);
			}
			if (fullscreen)
			{
				nextView.fullscreen();
			}
			// Every ad that loads schedules the next fetch.
			scheduleNextAd();
		}
	};

	public MelvetroView(Activity activity)
	{
		super(activity);
		this.activity = activity;
	}

	public static void setAge(String value)
	{
		age = value;
	}

	public static void setGender(String value)
	{
		gender = value;
	}

	public static void setHadViewFullScreen(boolean value)
	{
		hadViewFullScreen = value;
	}

	public void setCallbackListener(MelvetroViewCallbackListener listener)
	{
		callbackListener = listener;
	}

	/**
	 * Pending refreshes are dropped first, so toggling never queues two. When fetching is
	 * disabled, nothing is scheduled again.
	 */
	public void setFetchingAdsEnabled(boolean enabled)
	{
		fetchingAdsEnabled = enabled;
		loadingHandler.removeMessages(MSG_NEXT_AD);
		scheduleNextAd();
	}

	/**
	 * The result reaches showAd through loadingHandler. On any failure the error goes to the
	 * listener and the next try is still scheduled.
	 */
	public void LoadAd(final boolean fullscreen)
	{
		this.fullscreen = fullscreen;
		final Context context = activity.getApplicationContext();
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					File script = new File(context.getFilesDir(), MRAID_SCRIPT);
					if (!script.exists())
					{
						// written aside and renamed once whole, so a failed copy is tried again
						File part = new File(context.getFilesDir(), MRAID_SCRIPT + ".part");
						FileOutputStream out = new FileOutputStream(part);
						try
						{
							out.write(MelvetroUtil.readStreamFully(new BufferedInputStream(context.getAssets().open(MRAID_SCRIPT))).getBytes());
						}
						finally
						{
							out.close();
						}
						part.renameTo(script);
					}
					// The server base comes from the manifest meta-data "melvetro_server". Age and
					// gender are static, so every view sends the same values.
					String url = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("melvetro_server")
							+ AD_PATH + "?sitetoken=" + Uri.encode(MelvetroUtil.getSiteToken(context, callbackListener))
							+ "&age=" + Uri.encode(age) + "&gender=" + Uri.encode(gender);
					InputStream in = MelvetroUtil.getData(context, url, callbackListener);
					if (in == null)
					{
						throw new IOException("No ad from " + url);
					}
					JSONObject json = new JSONObject(MelvetroUtil.readStreamFully(new BufferedInputStream(in)));
					loadingHandler.obtainMessage(MSG_SHOW_AD, new MelvetroAd(activity, json)).sendToTarget();
				}
				catch (Exception e)
				{
					MelvetroUtil.logMessage(null, 3, e.toString());
					if (callbackListener != null)
					{
						callbackListener.onError(e);
					}
					scheduleNextAd();
				}
			}
		}).start();
	}

	private void scheduleNextAd()
	{
		if (fetchingAdsEnabled)
		{
			loadingHandler.sendEmptyMessageDelayed(MSG_NEXT_AD, REFRESH_MILLIS);
		}
	}

	/**
	 * Keeps only the last child added, which is the newest ad.
	 */
	private void removeOldAds()
	{
		while (getChildCount() > 1)
		{
			removeViewAt(0);
		}
	}

	private void showAd(MelvetroAd ad)
	{
		// After this at most one old child is left, so only the previous ad sits under the new one
		// while it fades in.
		removeOldAds();
		nextView = new MelvetroMraidView(activity, callbackListener, new AnimationEndListener(this), loadingHandler, this, ad,
				ad.getHtml().contains("mraid.js"), fullscreen, loadingListener);
		nextView.setPlacementType(fullscreen ? MelvetroUtil.PLACEMENT_TYPE_INTERSTITIAL : MelvetroUtil.PLACEMENT_TYPE_INLINE);
		float density = getResources().getDisplayMetrics().density;
		// Ad sizes are scaled by screen density. For example, 320 x 50 at density 2.0 becomes 640
		// x 100 pixels.
		addView(nextView, new RelativeLayout.LayoutParams((int) (ad.width * density), (int) (ad.height * density)));
		nextView.loadAd();
	}
}
