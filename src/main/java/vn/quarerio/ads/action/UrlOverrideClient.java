package vn.quarerio.ads.action;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Overrides url loading events. All incoming urls are passed to
 * {@link AdContainer#handleWebViewClick(String)}.
 */
class UrlOverrideClient extends WebViewClient {

	final AdContainer owner;

	/**
	 * Constructs new instance of {@link UrlOverrideClient}.
	 * 
	 * @see WebViewClient#WebViewClient()
	 * 
	 * @param owner
	 *            The owning {@link AdContainer}
	 */
	UrlOverrideClient(AdContainer owner) {

		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView containerWebView, String url) {
		return owner.handleWebViewClick(url);
	}
}
