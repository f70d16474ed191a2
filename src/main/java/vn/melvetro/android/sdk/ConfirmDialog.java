/*
 * Builds a modal confirmation dialog entirely in code: a message rendered from HTML above a
 * horizontal row holding two buttons. The constructor assembles the whole view tree, nesting a
 * vertical column for the message and button row inside a centered root. Each button calls its
 * matching method on the supplied Handler, if there is one, and then dismisses the dialog. Closing
 * the dialog any other way calls neither Handler method.
 */
package vn.melvetro.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {

	private final Handler callback;

	public ConfirmDialog(Context context, String message, final Handler handler) {
		// The translucent no-title theme drops the title bar, so only the views built below are
		// drawn over a see-through window.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.callback = handler;

		RelativeLayout.LayoutParams fillLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		fillLP.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);

		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		relativeLayout.setGravity(Gravity.CENTER);
		relativeLayout.setBackgroundColor(Color.parseColor("#efefef"));
		// The root is installed with wrap-content, vertically centered params, so the grey panel
		// sizes to its contents.
		setContentView(relativeLayout, fillLP);

		LinearLayout.LayoutParams linearLayoutParam1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		relativeLayout.addView(linearLayout, linearLayoutParam1);

		LinearLayout.LayoutParams linearLayoutParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// LayoutParams margins are raw pixels, so these gaps do not scale with screen density.
		linearLayoutParam2.topMargin = 50;
		linearLayoutParam2.leftMargin = 10;
		linearLayoutParam2.rightMargin = 10;

		LinearLayout linearLayout2 = new LinearLayout(getContext());
		linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(linearLayout2, linearLayoutParam2);

		TextView txt = new TextView(context);
		LinearLayout.LayoutParams textViewParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The message is parsed as HTML, so markup in it shows as styled text and literal angle
		// brackets must be escaped by the caller.
		txt.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);
		linearLayout2.addView(txt, textViewParam2);

		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Puts 100 px between the message and the button row and 20 px below the buttons.
		buttonLayout.topMargin = 100;
		buttonLayout.bottomMargin = 20;

		LinearLayout buttonLinearLayout = new LinearLayout(getContext());
		buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(buttonLinearLayout, buttonLayout);

		Button button_cancel = new Button(context);
		button_cancel.setText("Bỏ qua");
		button_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception from the handler is swallowed so that dismiss() still runs, and a
				// null handler just makes the button close the dialog.
				try {
					if(handler!=null)
						handler.clickCancel();
				}catch (Exception e){}
				dismiss();
			}
		});
		LinearLayout.LayoutParams cancelButtonParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		buttonLinearLayout.addView(button_cancel, cancelButtonParam);

		Button button_ok = new Button(context);
		button_ok.setText("Đồng ý");
		button_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(handler!=null)
						handler.clickOK();
				}catch (Exception e){}
				dismiss();
			}
		});

		LinearLayout.LayoutParams okButtonParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the OK button gets a left margin, giving a 50 px gap after the cancel button.
		okButtonParam.leftMargin = 50;

		buttonLinearLayout.addView(button_ok, okButtonParam);

		// The back key can close the dialog, which dismisses it without calling clickOK or
		// clickCancel.
		setCancelable(true);
		setOnDismissListener(new OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Callers implement this interface to learn which button was pressed, and each click delivers
	 * one call before the dialog closes.
	 */
	public interface Handler{
		void clickOK();
		void clickCancel();
	}
}
