package vn.quarerio.ads.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A full-page {@link WebView} for the ad activity's container type, with a
 * container for the page's fullscreen (custom) views.
 */
public class AdContainer extends WebView {

	/** Layout holding this web view and the custom view container. */
	private FrameLayout layout;
	/** Holds the custom view the page shows fullscreen. */
	private FrameLayout customViewContainer;
	private View customView;
	private CustomViewCallback customViewCallback;
	/** Handles click events. */
	private AdActionHandler clickHandler;
	/** Whether the page has sent an alert. */
	private boolean alertReceived = false;
	/** Timeout value. */
	int timeout = 15000;

	/**
	 * This web view and the custom-view container share one FrameLayout. That layout, from
	 * getLayout, is the view to place in a window.
	 */
	public AdContainer(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebChromeClient(new AdChromeClient(this));
		setWebViewClient(new UrlOverrideClient(this));

		layout = new FrameLayout(context);
		customViewContainer = new FrameLayout(context);
		customViewContainer.setVisibility(View.GONE);
		// Adding order sets z-order: the container is added last, so it draws above the page. It
		// starts hidden.
		layout.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.addView(customViewContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	static Context getActivityContext(AdContainer container) {
		return container.getContext();
	}

	static View getCustomView(AdContainer container) {
		return container.customView;
	}

	static void setCustomView(AdContainer container, View view) {
		container.customView = view;
	}

	static FrameLayout getCustomViewContainer(AdContainer container) {
		return container.customViewContainer;
	}

	static CustomViewCallback getCustomViewCallback(AdContainer container) {
		return container.customViewCallback;
	}

	static void setCustomViewCallback(AdContainer container, CustomViewCallback callback) {
		container.customViewCallback = callback;
	}

	static void setAlertReceived(AdContainer container, boolean value) {
		container.alertReceived = value;
	}

	static void loadUrlDirect(AdContainer container, String url) {
		container.loadUrl(url);
	}

	public FrameLayout getLayout() {
		return layout;
	}

	public void setClickHandler(AdActionHandler handler) {
		this.clickHandler = handler;
		// The handler gets this view's context for its browser and lifecycle calls. A null handler
		// throws here.
		this.clickHandler.setContext(getContext());
	}

	public boolean handleWebViewClick(String url) {
		if (clickHandler == null) {
			return false;
		}
		return clickHandler.handle(url);
	}

	/**
	 * A progress of 100 means the load has finished.
	 */
	public boolean isOnPageFinished() {
		return getProgress() == 100;
	}

	/**
	 * A page counts as verified once an alert has arrived from it, recorded through
	 * setAlertReceived.
	 */
	public boolean isOnPageVerified() {
		return alertReceived;
	}
}
