/*
 * Builds the exit dialog, whose text and button outcomes depend on RunLib's exit status. With
 * status 1 it is a download prompt: Yes opens RunLib's exit link, and both buttons finish the
 * activity. With any other status it is a plain exit confirmation: Yes finishes the activity and
 * No only dismisses.
 */
package com.daldelin.funcg.qc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ppwdplib.atools.RunLib;

public class GameDialogExit extends AlertDialog.Builder {

	public GameDialogExit(Context context) {
		super(context);
		final Activity activity = (Activity) context;
		
		
		if (RunLib.getExitStatus() == 1) {
			setTitle("Download game");
		} else
			setTitle("Exit game");
		// A null message gets one default text and a blank message another; otherwise RunLib's
		// text is shown.
		if (RunLib.getExitMsg() != null) {
			if (RunLib.getExitMsg().trim().isEmpty()) {
				setMessage("Do you really want to exit game?");
			} else
				setMessage(RunLib.getExitMsg());
		} else {
			setMessage("Do you want game exit?");
		}
		this.setCancelable(true);
		
		this.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (RunLib.getExitStatus() == 1) {
					onOpenLink(activity);
				}
				Config.IsCheck = false;
				activity.finish();
				dialog.dismiss();
			}
		});

		// Setting Negative "NO" Btn
		this.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (RunLib.getExitStatus() == 1) {
					Config.IsCheck = false;
					activity.finish();
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Any failure, e.g. no app to handle the link, is swallowed, and the Yes handler still
	 * finishes the activity.
	 */
	public static void onOpenLink(final Activity activity) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(RunLib.getExitLink()));
			activity.startActivity(i);
		} catch (Exception e) {
		}
	}

}
