/*
 * Keeps a static list of BroadcastReceivers registered through one stored Context, so they can be
 * checked before being unregistered. init hands out a lazily created shared instance;
 * registerReceiver records a receiver before registering it and drops it on failure, and
 * unregisterReceiver checks that list first.
 */
package vn.quarerio.ads.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class ReceiverManager
{
	/** Static class instance */
	private static ReceiverManager instance;
	// Ads Context
	private Context context;
	private static List<BroadcastReceiver> receivers;
		
	private final static String[] strings;
	static
	{
		 final java.lang.String[] value = {
        "", "", "", "", "", "", };
		for (int i = 0; i < value.length; i++)
			value[i] = decode(value[i]);
		strings = value;
		receivers = new ArrayList<BroadcastReceiver> ();
	}

	// Reverses the XOR obfuscation of the string table
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 5;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 57;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}


	public ReceiverManager(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * When debugMode is nonzero, no instance is created and whatever instance holds, possibly
	 * null, is returned. Once an instance exists, later contexts are ignored.
	 */
	public synchronized static ReceiverManager init(Context context) 
	{
		ReceiverManager temp = instance;
		if (HttpUtil.debugMode == 0)
		{
	        if (temp == null) 
	        {
	        	instance = new ReceiverManager(context);
	        }
	        temp = instance;
		}
        return temp;
    }
	
	public boolean isReceiverRegistered(BroadcastReceiver receiver)
    {
		boolean isContain = receivers.contains(receiver);
		
		AdsUtils.log(strings[5] + receiver + strings[4] + isContain);
		return isContain;
    }
	
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter  filter) 
	{		
		Intent stickyIntent = null;
		// Added before the platform call so the catch can undo it. An ArrayList accepts the same
		// receiver twice.
		receivers.add(receiver);
		
		try 
		{
			stickyIntent = context.registerReceiver(receiver, filter);
			AdsUtils.log(strings[1] + receiver + strings[3] + filter);
			AdsUtils.log(strings[2] + stickyIntent);
			
		} 
		catch (Exception e) 
		{
			receivers.remove(receiver);
			AdsUtils.loge(e.getMessage());
		}
		
		return stickyIntent;
	}
	
	public void unregisterReceiver(BroadcastReceiver receiver)
	{
		boolean isRegistered = isReceiverRegistered(receiver);
		// With debugMode nonzero the list is left untouched and the Context call runs even for a
		// receiver never registered.
		if (HttpUtil.debugMode == 0)
		{
			if (!isRegistered)
				return;
			
			// remove drops one occurrence only, so a receiver added twice still counts as
			// registered.
			receivers.remove(receiver);
		}
		
		context.unregisterReceiver(receiver);
		AdsUtils.log(strings[0] + receiver);
	}

}
