package vn.quarerio.ads.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import vn.quarerio.ads.util.AdsUtils;

/**
 * Handles display events for AdContainer. Features as console logging,
 * alert dialog and fullscreen video are processed by this handler.
 */
class AdChromeClient extends WebChromeClient {

	private static final String[] strings = { decode("r\u000c4\u001d\u000fw\u0013}^GwZp\u0010M1_1C"), decode("4\u0010zCM;\u001a.\u0010"),
			decode("9\u001a`\n\u0018\u0012-F"), decode("\u0019\u001a`GM%\u00144UP%\u0010f"), decode("\u0002\u0011wQW0\u0017`"), decode("\u0016\u001b4@C0\u001a4UP%\u0010f"), decode("6\u0013qBVm_"),
			decode("6\u0013qBVw\u0019f_Ow") };
	/** Progress view shown while a video loads. */
	private View loadingView;
	/** Video poster. */
	private Bitmap defaultVideoPoster;
	final AdContainer owner;

	/**
	 * Constructs new instance of {@link AdChromeClient}.
	 * 
	 * @param owner
	 *            The owning {@link AdContainer}
	 */
	AdChromeClient(AdContainer owner) {

		this.owner = owner;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {

		if (defaultVideoPoster == null) {
			defaultVideoPoster = BitmapFactory.decodeResource(
					owner.getResources(),
					android.R.drawable.presence_video_busy);
		}

		return defaultVideoPoster;
	}

	@Override
	public View getVideoLoadingProgressView() {

		if (loadingView == null) {
			loadingView = new ProgressBar(owner.getContext());
		}

		return loadingView;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

		AdsUtils.log((new StringBuilder(strings[1])).append(
				String.format(strings[0], consoleMessage.message(),
						consoleMessage.lineNumber(),
						consoleMessage.sourceId())).toString());

		boolean matched = consoleMessage.message().contains(strings[4]);

		if (AdWebView.debugMode) {
			return matched;
		}

		if (matched) {
			AdsUtils.showToast(owner.getContext(), strings[5]);
		} else if (consoleMessage.message().contains(strings[2])) {
			AdsUtils.showToast(owner.getContext(), strings[3]);
		}

		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onHideCustomView() {

		if (AdContainer.getCustomView(owner) != null) {
			AdContainer.getCustomViewContainer(owner).removeView(AdContainer.getCustomView(owner));
			AdContainer.setCustomView(owner, null);
			AdContainer.getCustomViewCallback(owner).onCustomViewHidden();
			owner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

		AdsUtils.loge((new StringBuilder(strings[7]).append(url)).toString());
		AdsUtils.loge((new StringBuilder(strings[6]).append(message)).toString());

		if (message != null) {
			AdContainer.setAlertReceived(owner, true);
		}

		result.confirm();

		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		((Activity) AdContainer.getActivityContext(owner)).getWindow().setFeatureInt(
				Window.FEATURE_PROGRESS, newProgress * 100);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		((Activity) AdContainer.getActivityContext(owner)).setTitle(title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {

		if (AdContainer.getCustomView(owner) != null) {
			callback.onCustomViewHidden();
			return;
		} else {
			AdContainer.getCustomViewContainer(owner).addView(view);
			AdContainer.setCustomView(owner, view);
			AdContainer.setCustomViewCallback(owner, callback);
			AdContainer.getCustomViewContainer(owner).setVisibility(View.VISIBLE);
		}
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
				key = 87;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		}
		return new String(chars).intern();
	}
}
