package vn.quarerio.ads.action;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Pattern;

import vn.quarerio.ads.util.AdsUtils;

/**
 * A {@link WebView} for displaying ad content.
 */
public class AdWebView extends WebView {
	
	private static final String[] strings = { decode("NN%4*SN"), decode("ow\u0018\n\u0000ui\u0001\u0017\u000b;24+N/"), decode("us\u0012\u001dX.F\u000cSL~24\u001cN/") };
	/** Mode flag shared by the ad views. */
	public static boolean debugMode = false;
	/** Pattern to retrieve log impression url from message. */
	private Pattern urlPattern = Pattern.compile(strings[1]);
	/** Pattern to retrieve container size from message. */
	private Pattern sizePattern = Pattern.compile(strings[2]);
	/** Content size reported by the page. */
	private int xSize, ySize;
	/** A reference to this. */
	private AdWebView self = this;
	/** Whether the content has loaded successfully. */
	private boolean pageFinished = false;
	/** Whether the content has check successfully. */
	private boolean pageVerified = false;
	/** Whether the content needs to be verified. */
	private boolean needVerify = true;	
	/** Handles click events. */
	private AdActionHandler clickHandler;
	/** Posts tasks to the UI thread. */
	private Handler handler = new Handler();
	/** Timeout value. */
	protected int timeout = 15000;
	/** Log impression url. */
	protected String logImpressionUrl;
	
	
	/**
	 * Constructs new instance of {@link AdWebView}.
	 *
	 * @param context Runtime context.
	 */
	public AdWebView(Context context) {
		super(context);
		boolean debug = debugMode;

		// Before Android 4.2 every public method of the object, reflection included, is open to any page's script
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(new HtmlProcessor(this), strings[0]);
		}
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setBuiltInZoomControls(false);
		getSettings().setDomStorageEnabled(true);
		getSettings().setUseWideViewPort(false);
		setScrollContainer(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
		setWebChromeClient(new VerifyChromeClient(this));
		setWebViewClient(new AdWebViewClient(this));
		if (debug) {
			AdsUtils.debugCount++;
		}
	}
	
	
	/**
	 * Loads directly the specified url to {@link WebView}.
	 *
	 * @param webView The web view to load into.
	 * @param url The url of {@link WebView}.
	 */
	static void loadUrlDirect(AdWebView webView, String url) {
		webView.loadUrl(url);
	}
	
	static void setPageVerified(AdWebView webView, boolean value) {
		webView.pageVerified = value;
	}
	
	static boolean isNeedVerify(AdWebView webView) {
		return webView.needVerify;
	}
	
	static Pattern getUrlPattern(AdWebView webView) {
		return webView.urlPattern;
	}

	static void setPageFinished(AdWebView webView, boolean value) {
		webView.pageFinished = value;
	}
	
	static AdWebView getSelf(AdWebView webView) {
		return webView.self;
	}	
	
	static Pattern getSizePattern(AdWebView webView) {
		return webView.sizePattern;
	}
	
	static Handler getHandler(AdWebView webView) {
		return webView.handler;
	}
	
	/**
	 * Gets click handler of this {@link AdWebView}.
	 *
	 * @return click handler object
	 */
	public AdActionHandler getClickHandler() {
		return clickHandler;
	}
	
	/**
	 * Gets impression report url.
	 *
	 * @return The log impression url
	 */
	public String getLogImpressionUrl() {
		return logImpressionUrl;
	}
	
	/**
	 * Gets the content width reported by the page.
	 *
	 * @return x size
	 */
	public int getxSize() {
		return xSize;
	}
	
	/**
	 * Gets the content height reported by the page.
	 *
	 * @return  y size
	 */
	public int getySize() {
		return ySize;
	}
	
	/**
	 * Passes the URL over to the click handler.
	 *
	 * @param url The incoming URL to process.
	 * @return The click handler's result, see
	 *         {@link AdActionHandler#handle(String)}; <code>false</code> if no handler is set.
	 */
	public boolean handleWebViewClick(String url) {
		
		if (!AdWebView.debugMode && url == null) {
			url = ""; 
		}
		
		if (!AdWebView.debugMode && clickHandler == null) {
			return false;
		}
		
		return clickHandler.handle(url);
	}
	
	/**
	 * Indicates if content has finished loading.
	 *
	 * @return <code>true</code> if web view content is fully loaded;
	 *         <code>false</code> otherwise.
	 */
	public boolean isOnPageFinished() {
		return pageFinished;
	}
	
	/**
	 * Whether the content has check successfully.
	 *
	 * @return <code>true</code> if web view content is checked all parameters;
	 *         <code>false</code> otherwise.
	 */
	public boolean isOnPageVerified() {
		return pageVerified;
	}
	
	/**
	 * Loads the specified URL. Also starts a {@link FallbackVerifyThread} with the given callback.
	 *
	 * @param url The specified URL
	 * @param callback  The callback passed to the verify thread
	 */
	public synchronized void loadUrl(String url, LoadCallback callback) {
		pageFinished = false;
		pageVerified = false;
		
		handler.post(new DispatchTask(this, url));
		new FallbackVerifyThread(this, callback).start();
	}
	
	/**
	 * Resets the PageFinished and PageVerified flags.
	 */
	public void reset() {
		pageFinished = false;
		pageVerified = false;
		logImpressionUrl = ""; 
	}
	
	/**
	 * Sets click handler of this {@link AdWebView}.
	 *
	 * @param handler click handler object
	 */
	public void setClickHandler(AdActionHandler handler) {
		this.clickHandler = handler;
		this.clickHandler.setContext(getContext());
	}
	
	/**
	 * Controls whether the content needs to be verified.
	 *
	 * @param value <code>true</code> if needs; <code>false</code> otherwise.
	 */
	public void setNeedVerify(boolean value) {
		this.needVerify = value;
	}
	
	/**
	 * Sets the timeout value.
	 * 
	 * @param timeout The timeout.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * Records the content width reported by the page.
	 *
	 * @param xSize the xSize to set 
	 */
	public void setxSize(int xSize) {
		this.xSize = xSize;
	}
	
	/**
	 * Records the content height reported by the page.
	 *
	 * @param ySize the ySize to set 
	 */
	public void setySize(int ySize) {
		this.ySize = ySize;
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
				key = 6;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		}
		return new String(chars).intern();
	}
	
}
