package vn.quarerio.ads.action;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.regex.Matcher;

/**
 * Receives url and size info from displaying web view content.
 * 
 */
class VerifyChromeClient extends WebChromeClient {
	
	/** Text whose presence in an alert marks the page as verified. */
	private static final String marker = decode("J^NO*IB@\u00109^YF[&^O");
	final AdWebView webView;

	/**
	 * Constructs new {@link VerifyChromeClient}.
	 *
	 * @param webView Associated web view.
	 */
	VerifyChromeClient(AdWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url,
			String message, JsResult result) {
		if (!AdWebView.debugMode) {
			if (message != null) {
				
				if (AdWebView.isNeedVerify(webView)) {
					if (message.contains(marker)) {
						AdWebView.setPageVerified(webView, true);
					} 
				} else {
					AdWebView.setPageVerified(webView, true);
				}
	
				Matcher matcher = AdWebView.getUrlPattern(webView).matcher(message);
				if (matcher.find()) {
					webView.logImpressionUrl = matcher.group(1);
				}
	
				matcher = AdWebView.getSizePattern(webView).matcher(message);
				if (matcher.find()) {
					webView.setxSize(Integer.valueOf(matcher.group(1)));
					webView.setySize(Integer.valueOf(matcher.group(2)));
				}
			}

			result.confirm();
		}
		return true;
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
				key = 59;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 79;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		}
		return new String(chars).intern();
	}
}
