/*
 * Wraps one ad parsed from JSON: its HTML, click-tracking URL and size. A click first fires a GET
 * to the tracking URL on a new thread. It then opens the clicked URL in a new task. A failure in
 * either step is logged and does not stop the other.
 */
package vn.melvetro.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MelvetroAd
{
	private final Context context;
	private final String html;
	private final String clickUrl;
	final int width;
	final int height;

	/**
	 * Every key is required, so a missing or mistyped one throws JSONException and no partly built
	 * ad is returned.
	 */
	MelvetroAd(Context context, JSONObject json) throws JSONException
	{
		this.context = context;
		this.html = json.getString("html");
		this.clickUrl = json.getString("clickurl");
		this.width = json.getInt("width");
		this.height = json.getInt("height");
	}

	public String getHtml()
	{
		return html;
	}

	public String getClickUrl()
	{
		return clickUrl;
	}

	public void handleClick(String url)
	{
		trackClick(clickUrl, url);
	}

	public void trackClick(final String trackUrl, String url)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(trackUrl).openConnection();
					// Asking for the response code is what sends the request; the status itself is
					// not checked.
					connection.getResponseCode();
					connection.disconnect();
				}
				catch (Exception e)
				{
					MelvetroUtil.logMessage(null, 3, "Could not report the click: " + e);
				}
			}
		}).start();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The context may not be an activity, and starting an activity from one needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			MelvetroUtil.logMessage(null, 3, "Could not open " + url);
		}
	}
}
