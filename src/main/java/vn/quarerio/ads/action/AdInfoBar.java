package vn.quarerio.ads.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.quarerio.ads.util.AdState;
import vn.quarerio.ads.util.AdsUtils;

/**
 * Info bar made of a status text and a toggle button.
 */
public class AdInfoBar extends LinearLayout {

	/** Background color of the status text and drawable text of the toggle button. */
	private static final String[] strings = (new String[] { decode("d\u0011\u0006|%w\u0018\u000f|"), decode("d\u0019\nz \u0004\u0018") });
	private static final String label = decode("\u0006L");
	private static final CharSequence text = decode("\u0006LLlw>\u0008n9t5Mm%z");
	/** Text color for both text views. */
	private static final int TEXT_COLOR = Color.WHITE;
	/** Text size for the status and callback text displays. */
	private static final float textSize = 12;
	/** Textual display object for the ad status. */
	private TextView statusText;
	/** Layout for the entire info bar. */
	private LinearLayout root = this;
	/** Current info bar state value. */
	private AdState state;

	/**
	 * Constructs new instance of {@link AdInfoBar}.
	 * 
	 * @param context
	 *            The runtime context.
	 */
	public AdInfoBar(Context context) {
		super(context);
		if (AdWebView.debugMode || !isInEditMode()) {
			setup();
		}
	}

	static AdState getState(AdInfoBar infoBar) {
		return infoBar.state;
	}

	/**
	 * Builds the child views.
	 */
	private void setup() {

		state = AdState.HIDDEN;

		// Main status display text box
		statusText = new TextView(getContext());
		statusText.setText(text);
		statusText.setTextSize(textSize);
		statusText.setId(111);
		statusText.setTextColor(TEXT_COLOR);
		statusText.setPadding(5, 0, 5, 0);
		statusText.setBackgroundColor(Color.parseColor(strings[0]));
		statusText.setClickable(true);
		statusText.setVisibility(View.GONE);

		// Toggle button
		TextView toggleButton = new TextView(getContext());
		toggleButton.setText(label);
		toggleButton.setTextSize(textSize);
		toggleButton.setTypeface(null, Typeface.BOLD);
		toggleButton.setPadding(1, 0, 3, 0);
		toggleButton.setId(222);
		toggleButton.setTextColor(TEXT_COLOR);
		toggleButton.setBackgroundDrawable(AdsUtils.createUserDrawable(strings[1], 30));
		toggleButton.setClickable(true);

		// Arrange status window items into horizontal fashion
		root.addView(statusText);
		root.addView(toggleButton);

		// Click listener for the toggle button
		toggleButton.setOnClickListener(new ToggleClickListener(this));
	}

	static void setState(AdInfoBar infoBar, AdState state) {
		infoBar.state = state;
	}

	static TextView getStatusText(AdInfoBar infoBar) {
		return infoBar.statusText;
	}

	static LinearLayout getRoot(AdInfoBar infoBar) {
		return infoBar.root;
	}

	/**
	 * Decodes an encoded string constant.
	 *
	 * @param value The encoded text.
	 * @return The decoded text.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 71;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		}
		return new String(chars).intern();
	}
}
