package vn.quarerio.ads.action;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Overrides loading events and perform callback when the AdWebView has finished
 * loading.
 * 
 */
class AdWebViewClient extends WebViewClient {
	
	/** Url loaded once the page has finished. */
	private static final String strings = decode("\u0006~rf{\u000fmmw|Vhmil\u0003h*O\\!SKR\\Bovhk\u0009lwO\\!S,cg\u000fjibf\u00181`hk\u0019rai|)sajm\u0002k*h}\u0018zvO\\!S-<");
	
	final AdWebView webView;
	
	/**
	 * Constructs new {@link AdWebViewClient}.
	 *
	 * @param webView The owning {@link AdWebView}
	 */
	AdWebViewClient(AdWebView webView) {
		this.webView = webView;
	}
	
	
	static AdWebView getWebView(AdWebViewClient client) {
		return client.webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		AdWebView.setPageFinished(webView, true);

		AdWebView.getSelf(webView).loadUrl(strings);
		AdWebView.getHandler(webView).post(new QueueTask(this));

		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AdWebView.setPageFinished(webView, false);
		AdWebView.setPageVerified(webView, false);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView containerWebView, String url) {
		return webView.handleWebViewClick(url);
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
				key = 108;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 8;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		}
		return new String(chars).intern();
	}
}
