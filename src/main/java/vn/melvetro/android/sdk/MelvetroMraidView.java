/*
 * Hosts a rich-media ad in an Android WebView and connects it to an MRAID-style JavaScript API.
 * loadAd wraps the ad HTML in a page and loads it. The web view client then sends state,
 * placement, supported features, screen geometry and expand properties through injectJs, which
 * posts javascript: URLs to the UI thread. The page calls back through the methods registered as
 * mraid_bridge; these update the nested property holders and move this view into a full-screen
 * container or back. A flag guarded by loadLock lets onPageStarted wait until the page calls
 * mraidLoaded().
 */
package vn.melvetro.android.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vn.melvetro.android.sdk.listener.AdLoadingListener;

public class MelvetroMraidView extends  WebView
{

    /**
     * Cache from each Feature ordinal to the case number 1 to 5 that setSupportsFeature switches
     * on; it stays null until the first lookup.
     */
    private static int[] featureOrdinalMap;
    /**
     * Seed OR-ed into one decodeTableString argument in injectScreenInfo.
     */
    private static int seedConstant = 96;

    public enum Feature {
        SMS, Tel, Calendar, StorePicture, InlineVideo;
    }

    /**
     * Expand size requested by the ad, held in device pixels and capped at the size captured when
     * the view is built; expandOrResize uses width and height as the layout size.
     */
    final class ExpandProperties
    {
        private boolean useCustomClose;
        public int width;
        public int height;
        /**
         * This inner-class field initializer reads the outer view's resources, so density is fixed
         * when the holder is created; it converts the ad's dp values into pixels.
         */
        private float density = getResources().getDisplayMetrics().density;
        private int maxWidth;
        private int maxHeight;
        /**
         * The current size and the cap both start at the given pixel size, so before any update
         * the ad expands to exactly that area.
         */
        public ExpandProperties(final int w, final int h)
        {
            width = w;
            height = h;
            maxWidth = w;
            maxHeight = h;
        }
        /**
         * isModal is always written as false. A JSONException is only printed, and whatever the
         * object holds by then is still returned.
         */
        private String buildJson()
        {
            final JSONObject json = new JSONObject();
            try
            {
                json.put("width", width);
                json.put("height", height);
                json.put("useCustomClose", useCustomClose);
                json.put("isModal", false);
            }
            catch (final JSONException e)
            {
                e.printStackTrace();
            }
            return json.toString();
        }
        public final String toJson()
        {
            return buildJson();
        }
        /**
         * Only keys present in the JSON change a field. Width and height are multiplied by density
         * and truncated, so width 320 at density 2.0 becomes 640. A parse error stops the updates
         * at that point, and the cap below still runs on whatever was set.
         */
        public final void updateFromJson(final String s)
        {
            try
            {
                final JSONObject jsonObj = new JSONObject(s);
                if (jsonObj.has("width"))
                {
                    this.width = (int) (jsonObj.getInt("width") * density);
                }
                if (jsonObj.has("height"))
                {
                    this.height = (int) (jsonObj.getInt("height") * density);
                }
                if (jsonObj.has("useCustomClose"))
                {
                    this.useCustomClose = jsonObj.getBoolean("useCustomClose");
                }
            }
            catch (final JSONException e)
            {
                e.printStackTrace();
            }

            // When either side passes the cap, the size shrinks and keeps its height/width ratio.
            // Both differences are multiplied by the same positive ratio, so the test picks the
            // side that overshoots more. Example: cap 1080×1920, request 1200×1000, ratio 0.8333.
            // (int)(120×0.8333)=100 beats (int)(−920×0.8333)=−766, so width becomes 1080 and
            // height (int)(1080×0.8333)=899.
            if (this.width > maxWidth || this.height > maxHeight)
            {
                final float ratio = (float)this.height / (float)this.width;

                final int widthDiff = this.width - maxWidth;
                final int heightDiff = this.height - maxHeight;
                if ( (int)(widthDiff * ratio) > (int)(heightDiff * ratio) )
                {
                    // Clamp to the maximum width, keeping the aspect ratio
                    this.width = maxWidth;
                    this.height = (int)(this.width * ratio);
                }
                else
                {
                    // Clamp to the maximum height, keeping the aspect ratio
                    this.height = maxHeight;
                    this.width = (int)(this.height / ratio);
                }
            }
        }
    }
    
    /**
     * Orientation request from the ad, applied to the hosting Activity by
     * applyOrientationProperties.
     */
    final class OrientationProperties
    {
        public boolean allowOrientationChange;
        public String forceOrientation;
        public OrientationProperties(final boolean allowChange, final String direction)
        {
            allowOrientationChange = true;
            forceOrientation = direction;
        }
        private String buildJson()
        {
            final JSONObject json = new JSONObject();
            try
            {
                json.put("allowOrientationChange", allowOrientationChange);
                json.put("forceOrientation", forceOrientation);
            }
            catch (final JSONException e)
            {
                e.printStackTrace();
            }
            return json.toString();
        }
        public final String toJson()
        {
            return buildJson();
        }
        /**
         * Only keys present in the JSON overwrite fields. A parse error is printed, and fields not
         * yet reached keep their values.
         */
        public final void updateFromJson(final String s)
        {
            try
            {
                final JSONObject jsonObj = new JSONObject(s);
                if (jsonObj.has("allowOrientationChange"))
                {
                    this.allowOrientationChange = jsonObj.getBoolean("allowOrientationChange");
                }
                if (jsonObj.has("forceOrientation"))
                {
                    this.forceOrientation = jsonObj.getString("forceOrientation");
                }
            }
            catch (final JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Resize geometry from the ad. Size and offsets are in device pixels, together with the close
     * control position and the off-screen flag; the size is capped at the size given at
     * construction.
     */
    final class ResizeProperties
    {
        private String closePosition;
        private int offsetX;
        private int offsetY;
        private boolean allowOffscreen;
        public int width;
        public int height;
        private float density = getResources().getDisplayMetrics().density;
        private int maxWidth;
        private int maxHeight;
        public ResizeProperties(final int w, final int h, final String close_pos, final int x, final int y, final boolean allow_offscreen)
        {
            width = w;
            height = h;
            closePosition = close_pos;
            offsetX = 0;
            offsetY = 0;
            allowOffscreen = false;
            maxWidth = w;
            maxHeight = h;
        }
        /**
         * Scales dp values by density and truncates them, as ExpandProperties does. The cap and
         * the offset scaling sit inside the try, so a parse error skips both.
         */
        public final void updateFromJson(final String s)
        {
            try
            {
                final JSONObject json = new JSONObject(s);
                if (json.has("width"))
                {
                    this.width = (int) (json.getInt("width") * density);
                }
                if (json.has("height"))
                {
                    this.height = (int) (json.getInt("height") * density);
                }
                if (json.has("customClosePosition"))
                {
                    this.closePosition = json.getString("customClosePosition");
                }
                if (json.has("offsetX"))
                {
                    this.offsetX = (int) (json.getInt("offsetX") * density);
                }
                if (json.has("offsetY"))
                {
                    this.offsetY = (int) (json.getInt("offsetY") * density);
                }
                if (json.has("allowOffscreen"))
                {
                    this.allowOffscreen = json.getBoolean("allowOffscreen");
                }
                // The size before clamping is kept so the offsets can shrink by the same factor as
                // the size.
                final int ow = this.width;
                final int oh = this.height;
                if (this.width > maxWidth || this.height > maxHeight)
                {
                    // Same clamp as ExpandProperties.updateFromJson: the side that overshoots more
                    // is set to its maximum and the other follows the ratio.
                    final float ratio = (float)this.height / (float)this.width;

                    final int widthDiff = this.width - maxWidth;
                    final int heightDiff = this.height - maxHeight;
                    if ( (int)(widthDiff * ratio) > (int)(heightDiff * ratio) )
                    {
                        // Clamp to the maximum width, keeping the aspect ratio
                        this.width = maxWidth;
                        this.height = (int)(this.width * ratio);
                    }
                    else
                    {
                        // Clamp to the maximum height, keeping the aspect ratio
                        this.height = maxHeight;
                        this.width = (int)(this.height / ratio);
                    }

                    // The integer product and division run before the float cast, so the result
                    // truncates. Example: offsetX 100 with width going from 1200 to 1080 gives
                    // 100×1080/1200 = 90.
                    offsetX = (int) (float) ( offsetX  * this.width / ow );
                    offsetY = (int) (float) ( offsetY  * this.height / oh );
                }
            }
            catch (final JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * State codes are sent to the page as plain numbers through mraid.setState; the state field
     * holds the last one set.
     */
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_HIDDEN = 1;
    protected static final int STATE_DEFAULT = 2;
    protected static final int STATE_EXPANDED = 3;
    protected static final int STATE_RESIZED = 4;
    /**
     * These holders are created in the base constructor and changed by the mraid_bridge setters.
     * Those setters are called from the WebView's JavaScript bridge thread, not the UI thread.
     */
    ExpandProperties expandProperties;
    ResizeProperties resizeProperties;
    OrientationProperties orientationProperties;
    private Handler loadingHandler;
    private AnimationEndListener animationEndListener;
    MelvetroView.MelvetroViewCallbackListener callbackListener;
    MelvetroView adView;
    private MelvetroAd ad;
    int state;
    int placementType;
    /**
     * childIndex and originalParent record where this view sat before expandOrResize moved it, so
     * closeExpanded can find the placeholder and put the view back.
     */
    int childIndex;
    ViewGroup originalParent;
    FrameLayout expandedContainer;
    ImageButton closeButton;
    VideoView videoView;
    /**
     * When false, injectJs drops every script, and loadAd neither registers the bridge nor uses
     * the script page templates.
     */
    private boolean needsMraid = false;
    private boolean fullscreen = false;
    String userAgent = null;
    private boolean attached;
    private boolean lastViewable;
    private boolean defaultAllowed = true;
    /**
     * Holds an open InputStream when the intercepting client is in use, or the result of
     * MelvetroUtil.readStreamFully with the fallback client; loadAd's fallback path passes it as a
     * format argument.
     */
    private Object localScriptStream = null;
    /**
     * Set when WebViewClient declares shouldInterceptRequest(WebView, String); it selects which
     * page template loadAd formats.
     */
    private boolean hasInterceptSupport = false;
    private boolean pageReady = false;
    /**
     * mraidLoaded is read and written only under loadLock. A notify on loadLock wakes the timed
     * wait in onPageStarted.
     */
    private boolean mraidLoaded = false;
    private Object loadLock = new Object();
    private AdLoadingListener loadingListener;

    // Encoded string table, read by decodeTableString
    static final byte[] encodedStrings = new byte[] { 41, -49, -5, 0, 5, -17, 8, -5, -54, 71, -2, -14, -34, 50, -2, 1, -5, -2, -42, 41, 3, 4,
            -14, -61, 76, -2, 3, -16, -60, 18, 5, -17, 8, -5, -54, 69, -14, 15, -47, 51, -8, -15, 13, -10, -20, 34, -3,
            1, -11, 13, 2, -11, -4, 14, -75, 5, -17, 8, -5, -54, 69, -14, 15, -48, 33, 1, -5, 20, -9, 8, -36, 31, 4,
            -10, 11, -11, 6, -1, -70, 83, -3, -62, 44, 12, -7, -1, -46, -2, 44, -3, -4, 3, -38, -2, 49, -8, 15, -19,
            -65, 78, -13, 12, -8, -40, -22, 79, -13, -4, 18, -7, -1, 3, 2, -77, -7, 67, 12, -1, 6, -15, 9, 6, -55, -22,
            78, -2, -14, 13, -69, 70, -16, -2, 11, -11, 1, 10, -7, -40, -13, -9, 8, 15, -2, 55, 1, 5, -13, -7, -39, 36,
            13, -11, 21, 2, -14, -12, 17, -11, 2, 5, -52, -10, 11, 53, -15, 3, 0, 5, 5, -7, -45, -10, 11, 66, -65, -13,
            68, 1, 5, -13, -7, -39, -2, 55, -16, 15, -9, 7, 4, -84, 83, -1, -15, -38, -22, 65, 12, 0, -4, -54, -11, 0,
            52, 11, -1, 5, -17, 8, -5, -54, 60, 9, -76, 23, -2, -13, 68, -16, 15, -9, 7, 4, -54, -2, -13, 57, -3, -4, 3,
            -38, -2, 38, 13, -11, 21, -59, -25, 78, -55, -13, 51, 13, -11, 21, -59, -2, -13, 57, 12, -7, -1, -46, 5,
            -17, 8, -5, -54, 69, -14, 15, -37, 35, -9, -4, 9, 6, -19, 19, -11, 6, -1, -30, 34, -3, 1, -11, 13, 2, -11,
            -4, 14, -75, 5, -17, 8, -5, -54, 69, -14, 15, -30, 19, -4, 18, -22, 1, 10, -7, -61, 5, -17, 8, -5, -54, 69,
            -14, 15, -39, 20, 23, -37, 22, 17, -21, -61, 83, -4, -14, -5, 16, -12, -46, 11, -15, 3, 19, -1, 0, -5, -1,
            -15, 4, 9, 3, 4, -14, -55, 66, -2, -7, -13, -4, 3, 21, 44, 12, -7, -1, -46, -2, 44, -3, -4, 3, -38, -2, 49,
            -8, 15, -19, -65, 78, -13, 12, -8, -40, -22, 79, -13, -4, 18, -7, -1, 3, 2, -77, -7, 67, 12, -1, 6, -15, 9,
            6, -55, -22, 78, -2, -14, 13, -69, 70, -16, -2, 11, -11, 1, 10, -7, -40, -13, -9, 8, 15, -2, 55, 1, 5, -13,
            -7, -39, 36, 13, -11, 21, 2, -14, -12, 17, -11, 2, 5, -52, -10, 11, 53, -15, 3, 0, 5, 5, -7, -45, -10, 11,
            66, -65, -13, 68, 1, 5, -13, -7, -39, -2, 55, -16, 15, -9, 7, 4, -84, 84, 5, -9, -11, -40, -22, 77, -15, 19,
            -4, -69, 59, -9, 21, -21, 18, -16, 15, -9, 7, 4, -77, 23, -25, 78, -55, -13, 68, -16, 15, -9, 7, 4, -54, -2,
            -13, 57, -3, -4, 3, -38, -2, 38, 13, -11, 21, -59, -25, 78, -55, -13, 51, 13, -11, 21, -59, -2, -13, 57, 12,
            -7, -1, -46, 5, -17, 8, -5, -54, 69, -14, 15, -49, 50, -3, 0, -13, 9, 6, -36, 31, 4, -10, 11, -11, 6, -1,
            -70, 83, -3, -62, 5, -17, 8, -5, -54, 69, -14, 15, -33, 16, 15, -13, 0, 9, -27, 22, 17, -21, -61, 83, -4,
            -14, -5, 16, -12, -46 };

    /**
     * Builds the map on the first call and reuses it afterwards. Each NoSuchFieldError guard lets
     * the other constants still be mapped if one is missing at run time; a missing one keeps slot
     * 0, which matches no case in setSupportsFeature.
     */
    private static int[] getFeatureOrdinalMap() {
		int[] ordinals = featureOrdinalMap;
		if (ordinals == null) {
			ordinals = new int[Feature.values().length];
			try {
				ordinals[Feature.Calendar.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[Feature.InlineVideo.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[Feature.SMS.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[Feature.StorePicture.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[Feature.Tel.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			featureOrdinalMap = ordinals;
		}
		return ordinals;
	}
    /**
     * Gives the web view focus on each press and release so focus-dependent page content responds.
     * Returning false lets the WebView still handle the touch itself.
     */
    final class TouchListener implements View.OnTouchListener
    {

        private TouchListener()
        {
        }

        @Override
        public final boolean onTouch(final View v, final MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus())
                    {
                        v.requestFocus();
                    }
                    break;
            }
            return false;
        }

    }
    /**
     * Sets up a transparent web view with no scrollbars, JavaScript on and caching off. It then
     * creates the property holders from the current screen size in pixels and the starting
     * orientation.
     */
    @SuppressLint(
    { "SetJavaScriptEnabled", "NewApi" })

    public MelvetroMraidView(final Context context)
    {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setBackgroundColor(Color.TRANSPARENT);
        final WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setOnTouchListener(new TouchListener());
        // Clears mraidLoaded before any page loads, so the first onPageStarted waits for the page
        // to report ready.
        resetForNewAd();
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        expandProperties = new ExpandProperties(metrics.widthPixels, metrics.heightPixels);
        // Resize starts with the close control at top-right and zero offsets.
        resizeProperties = new ResizeProperties(metrics.widthPixels, metrics.heightPixels, "top-right", 0, 0, false);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            orientationProperties = new OrientationProperties(true, "portrait");
        }
        else
        {
            orientationProperties = new OrientationProperties(true, "landscape");
        }

        // Reflection probe: if the method exists, the intercepting client serves the local script
        // on each request. A NoSuchMethodException is the only path to the fallback client, which
        // reads the file up front into localScriptStream.
        try
        {
            WebViewClient.class.getMethod("shouldInterceptRequest", WebView.class,
                    String.class);
            hasInterceptSupport = true;
            setWebViewClient(new ScriptInterceptClient());

        }
        catch (final NoSuchMethodException e)
        {
            setWebViewClient(new MraidWebViewClient());
        }
        setWebChromeClient(new VideoChromeClient(this));
    }
    
    /**
     * Called by the page through mraidLoaded() and by resetForNewAd. The notify wakes a thread
     * blocked in onPageStarted's wait.
     */
    public void setMraidLoaded(boolean value) {
		synchronized(this.loadLock) {
			this.mraidLoaded = value;
			this.loadLock.notify();
		}
	}

    /**
     * Stops the current load, blanks the content and marks the script as not yet loaded. It is
     * used by the constructor and by callers preparing a new ad.
     */
    public synchronized void resetForNewAd() {
		stopLoading();
		clearView();
		setMraidLoaded(false);
	}

	private boolean readMraidLoaded() {
		synchronized(this.loadLock) {
			return this.mraidLoaded;
		}
	}
	public boolean getMraidLoaded() {
        return readMraidLoaded();
    }
    /**
     * Answers page requests for the local script file with the file's bytes from app storage,
     * instead of letting the WebView fetch the URL.
     */
    final class ScriptInterceptClient extends MraidWebViewClient
    {
        private static final byte[] encodedName2 = new byte[] { 15, -55, 87, 3, 8, -4, 2, -20, 5, -8, -57, 57, 6 };

        /**
         * Builds a 10-character string. The first byte is 99, and each next one adds the following
         * byte of encodedName2 plus 3, starting at index 4. The String(byte[], int) constructor
         * turns each byte into a char with a zero high byte.
         */
        private static String decodeFileName(final int start, final int total, final int key) {
            byte[] bytes = encodedName2;
            int finish = 10;
            int reserve = 3;
            int shift = 99;
            byte[] decode = new byte[finish];
            for (int cursor = 0; cursor < finish;)
            {
                decode[cursor] = (byte) (shift);
                reserve += 1;
                if (cursor == finish - 1)
                {
                    return new String(decode, 0);
                }
                cursor += 1;
                shift += bytes[reserve] + 3;
            }
            return null;
        }
        /**
         * Field initializers run only after the superclass constructor returns, so this stays null
         * while MraidWebViewClient's constructor calls loadLocalScript.
         */
        private MelvetroMraidView owner = MelvetroMraidView.this;

        public ScriptInterceptClient()
        {
            super();
        }

        @Override
        protected final void loadLocalScript()
        {
            // Runs from the superclass constructor, before owner is assigned
            try
            {
                // Uses the outer instance directly because owner is still null here. A failure to
                // open the file is ignored and leaves localScriptStream null, so
                // shouldInterceptRequest tries again on the first matching request.
                final File jsFile = new File(MelvetroMraidView.this.getContext().getFilesDir(), decodeFileName(0, 0, 0));
                MelvetroMraidView.this.localScriptStream = new BufferedInputStream(new FileInputStream(jsFile));
            }
            catch (final Exception e)
            {

            }
        }

        @SuppressLint("NewApi")
        @Override
        public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url)
        {
            // Any URL that contains the file name matches, whatever its scheme or host.
            if (!TextUtils.isEmpty(url) && url.contains(decodeFileName(0, 0, 0)))
            {
                // Make sure the stream is ready
                if (owner.localScriptStream == null)
                {
                    try
                    {
                        final File jsFile = new File(owner.getContext().getFilesDir(), decodeFileName(0, 0, 0));
                        owner.localScriptStream = new BufferedInputStream(new FileInputStream(jsFile));
                    }
                    catch (final Exception e)
                    {

                    }
                }
                final InputStream inputStream = (InputStream) owner.localScriptStream;
                // Each request reads the stream to its end: the next one opens the file again
                owner.localScriptStream = null;
                final WebResourceResponse res = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
                return res;
            }
            else
            {
                // Other URLs fall through to WebViewClient's default, which lets the WebView load
                // them normally.
                return super.shouldInterceptRequest(view, url);
            }
        }
    }
    /**
     * Drives the page lifecycle. Before a load it waits for the script and primes the MRAID state;
     * after the load it sends geometry and fires ready. It also routes every link the page follows
     * into click handling.
     */
    class MraidWebViewClient extends WebViewClient
    {
        private static final byte[] encodedName = new byte[] {7, -3, -14, 46, -5, 17, -8, 5, 54, -71, 2, 14, 34, -50, 2, -1, 5, 2, 42, -41,
                -3, -4, 14, 61, -76, 2, -3, 16, 60, -18, -5, 17, -8, 5, 54, -69, 14, -15, 47, -51, 8, 15, -13, 10, 20,
                -34, 3, -1, 11, -13, -2, 11, 4, -14, 75, -11, 1, -5, 17, -8, 5, 54, -60, -9 };

        /**
         * Always 5 in the code here, so decodeOffset - 5 passes 0 as the start argument.
         */
        private static int decodeOffset = 5;
        private MelvetroMraidView owner = MelvetroMraidView.this;
        private boolean pageErrored = false;
        public MraidWebViewClient()
        {
            // Runs during construction. In ScriptInterceptClient the override opens a stream
            // instead of reading the whole file.
            loadLocalScript();
        }
        @SuppressWarnings("resource")
        protected void loadLocalScript()
        {
            InputStream temp = null;
            try
            {
                if (owner.localScriptStream == null)
                {
                    final String fileName = MraidWebViewClient.decodeString(encodedName[56], encodedName[5], -encodedName[13]);
                    final File jsFile = new File(owner.getContext().getFilesDir(), fileName);
                    temp = new BufferedInputStream(new FileInputStream(jsFile));
                    owner.localScriptStream = MelvetroUtil.readStreamFully((BufferedInputStream) temp);
                }
            }
            catch (final Exception e)
            {

            }
            finally
            {
                if (temp != null)
                {
                    try
                    {
                        temp.close();
                    }
                    catch (final Exception e)
                    {
                        // Forget it
                    }
                }
            }
        }

        /**
         * Builds 27 - total characters. The first is 109 - start×10, and each next one subtracts
         * the byte of encodedName that follows the previous read, starting at index key + 5. Each
         * value is cut to its low byte.
         */
        private static String decodeString(final int start, final int total, final int key) {
            byte[] bytes = encodedName;
            int finish = 27 - total;
            int reserve = key + 4;
            int shift = 109 - start * 10;
            byte[] decode = new byte[finish];
            for (int cursor = 0; cursor < finish;)
            {
                decode[cursor] = (byte) (shift);
                reserve += 1;
                cursor += 1;
                if (cursor >= finish)
                {
                    return new String(decode, 0);
                }
                shift -= bytes[reserve];
            }
            return null;
        }
        @Override
        public void onPageFinished(final WebView view, final String url)
        {
            super.onPageFinished(view, url);
            try
            {
                // Injection and the ready event are skipped for the local script URL itself and
                // for a page that reported an error since the last onPageStarted.
                if (!url.endsWith(MraidWebViewClient.decodeString(encodedName[56], encodedName[5], -encodedName[13])) && !this.pageErrored)
                {
                    injectScreenInfo(STATE_DEFAULT);
                    injectSupportedFeatures();
                    injectJs(MraidWebViewClient.decodeString(decodeOffset - 5, encodedName[56], encodedName[56] | 0x18)
                            + expandProperties.toJson() + ");");
                    injectJs(MraidWebViewClient.decodeString(decodeOffset - 5, decodeOffset - 5, encodedName[15]));
                    // fireReadyEvent switches the state to default, so geometry and features are
                    // queued before the ready event. onAdLoaded is called only after all of them
                    // are queued.
                    fireReadyEvent();
                    if(loadingListener != null){
                    	loadingListener.onAdLoaded();
                    }
                }
            }
            catch (final Exception e)
            {

            }
            // pageReady and focusability are set even when injection was skipped or threw,
            // including when url is null.
            pageReady = true;
            view.setFocusableInTouchMode(true);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
        {
            // WebViewClient callbacks run on the UI thread. With needsMraid set, the wait below
            // can block that thread for up to 3 seconds; the extra 50 ms sleep runs only when the
            // flag was false on entry.
            this.pageErrored = false;
            // Wait for the mraid.js to hit the front of the webcore queue
        	
        	if(getneedmraid()){
        		if(!getMraidLoaded()){
        			synchronized(loadLock){
        				try{
        					// Re-checked under the lock so a notify that landed after
        					// getMraidLoaded is not missed. A timeout just lets loading continue.
        					if(!mraidLoaded)
        						loadLock.wait(3000);
        				}catch(Exception e){
        				}
        			}
        			try {
        				Thread.sleep(50);
        			} catch (Exception e){
        				
        			}
        		}
        	}
            // Primes the page with the loading state, placement type, features, loading-state
            // geometry and expand properties. Each injectJs call is posted, so the scripts run
            // after this callback returns, in this order.
            setState(STATE_LOADING);
            setPlacementType(placementType);
            injectSupportedFeatures();
            injectScreenInfo(STATE_LOADING);
            injectJs(MraidWebViewClient.decodeString(decodeOffset - 5, encodedName[56], encodedName[56] | 0x18) + expandProperties.toJson()
                    + ");");
            injectJs(MraidWebViewClient.decodeString(decodeOffset - 5, decodeOffset - 5, encodedName[15]));

            super.onPageStarted(view, url, favicon);
            pageReady = false;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Marks the page as failed so the next onPageFinished skips injection; onPageStarted
			// clears the flag for the next load.
			this.pageErrored = true;
		}

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url)
        {
        	
            // Returning true in both branches keeps the WebView from navigating. URLs containing
            // the ad host after index 0 count as real clicks. Any other URL is only tracked, by
            // sending the ad's click URL with trackonly=1 together with the target.
            if (url.indexOf("adnetic.example") > 0) {
                handleAdClick(url);
            } else {
                ad.trackClick(ad.getClickUrl() + "&trackonly=1", url);
            }
            return true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MelvetroMraidView(final Context context, final MelvetroView.MelvetroViewCallbackListener callbackListener, final AnimationEndListener animationEndListener, final Handler loadingCompletedHandler, final MelvetroView adView, final MelvetroAd ad, final boolean needsMraid, boolean mFullscreen, final AdLoadingListener loadingListener)
    {

        // Delegates to the basic constructor and then stores the collaborators. The view starts
        // invisible; the setVisibility override also runs updateViewable.
        this(context);
        this.loadingHandler = loadingCompletedHandler;
        this.animationEndListener = animationEndListener;
        this.callbackListener = callbackListener;
        this.adView = adView;
        this.ad = ad;
        this.needsMraid = needsMraid;
        this.fullscreen = mFullscreen;
        this.loadingListener = loadingListener;
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * Reports screen size, maximum size (the root view), default position and current position to
     * the page, each converted from pixels to dp. The default rectangle is this view's own size
     * and on-screen location; the current one depends on the state passed in.
     */
    private void injectScreenInfo(final int currentState)
    {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        final View rootView = getRootView();
        int defaultWidth = MelvetroUtil.pxToDp(getWidth(), getContext());
        int defaultHeight = MelvetroUtil.pxToDp(getHeight(), getContext());
        int currentWidth = MelvetroUtil.pxToDp(getWidth(), getContext());
        int currentHeight = MelvetroUtil.pxToDp(getHeight(), getContext());
        final int[] defaultLocation = new int[2];
        getLocationOnScreen(defaultLocation);
        int defaultX = MelvetroUtil.pxToDp(defaultLocation[0], getContext());
        int defaultY = MelvetroUtil.pxToDp(defaultLocation[1], getContext());
        final int[] currentLocation = new int[2];
        // In the resized state the current position comes from the view's layout margins, which
        // requires RelativeLayout.LayoutParams on this view.
        if (currentState == STATE_RESIZED)
        {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            currentLocation[0] = params.leftMargin;
            currentLocation[1] = params.topMargin;
        }
        else
        {
            getLocationOnScreen(currentLocation);
        }
        int currentX = MelvetroUtil.pxToDp(currentLocation[0], getContext());
        int currentY = MelvetroUtil.pxToDp(currentLocation[1], getContext());
        final int screenWidth = MelvetroUtil.pxToDp(metrics.widthPixels, getContext());
        final int screenHeight = MelvetroUtil.pxToDp(metrics.heightPixels, getContext());
        int maxWidth = MelvetroUtil.pxToDp(rootView.getWidth(), getContext());
        int maxHeight = MelvetroUtil.pxToDp(rootView.getHeight(), getContext());
        // The default state reports the default rectangle as current. The expanded state reports
        // the full screen at 0,0. Loading and any other state keep the measured values.
        switch (currentState)
        {
            case STATE_DEFAULT:
                currentX = defaultX;
                currentY = defaultY;
                currentHeight = defaultHeight;
                currentWidth = defaultWidth;
                break;
            case STATE_EXPANDED:
                currentX = 0;
                currentY = 0;
                currentHeight = screenHeight;
                currentWidth = screenWidth;
                break;
            default:
                break;
        }
        // Interstitials always cover the whole screen
        if (placementType == MelvetroUtil.PLACEMENT_TYPE_INTERSTITIAL)
        {
            defaultY = 0;
            currentHeight = screenHeight;
            currentWidth = screenWidth;
            defaultHeight = screenHeight;
            defaultWidth = screenWidth;
            maxHeight = screenHeight;
            defaultX = 0;
            maxWidth = screenWidth;
        }
        // Each call completes a script by appending the values as an object literal and "});".
        // Four scripts go out, in this order: screen size, max size, default rectangle, current
        // rectangle.
        injectJs(decodeTableString(encodedStrings[94], encodedStrings[3], encodedStrings[311]) + screenWidth
                + ",height:" + screenHeight + "});");
        injectJs(decodeTableString(encodedStrings[94], encodedStrings[94] | 0xc2, encodedStrings[267]) + maxWidth
                + ",height:" + maxHeight + "});");
        injectJs(decodeTableString(encodedStrings[94], seedConstant | 0x187, encodedStrings[213]) + defaultX
                + ",y:" + defaultY + ",width:" + defaultWidth + ",height:" + defaultHeight + "});");
        injectJs(decodeTableString(encodedStrings[94], -encodedStrings[556], encodedStrings[213]) + currentX
                + ",y:" + currentY + ",width:" + currentWidth + ",height:" + currentHeight + "});");
    }

    /**
     * Returns the top edge of the window's visible display frame in pixels. It returns 0 when the
     * context is not an Activity or any step throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {

            Rect rect= new Rect();
            Window window= ((Activity) getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            result= rect.top;
        }catch (Exception e){}

        return result;
    }

    /**
     * Acts only for interstitials: the page gets the scripts, the expanded state and the
     * orientation JSON, then expand() moves the view into the full-screen container. Other
     * placement types leave everything unchanged.
     */
    protected void fullscreen(){
        if (placementType == MelvetroUtil.PLACEMENT_TYPE_INTERSTITIAL) {
            injectJs(decodeTableString(encodedStrings[94], 538, encodedStrings[311]));
            setState(STATE_EXPANDED);
            injectJs(decodeTableString(encodedStrings[94], 290, 26)
                    + orientationProperties.toJson() + ");");
            injectJs(decodeTableString(encodedStrings[94], 538, encodedStrings[311]));
            expand();
        }
    }

    /**
     * Builds the complete HTML page from the ad markup and loads it with a null base URL.
     */
    protected void loadAd()
    {
        if (needsMraid)
        {
            // Registered before the load so the page's script can call the @JavascriptInterface
            // methods under the name mraid_bridge.
            addJavascriptInterface(this, "mraid_bridge");
        }
        final Formatter formatter = new Formatter(Locale.US);
        String preBody = ad.getHtml();
        // replace matches only this exact text; any other wrapper form stays in the body.
        preBody = preBody.replace("<html><body style='margin: 0 0 0 0'>", "");
        preBody = preBody.replace("</body></html>", "");
        String webPage;
        if (needsMraid)
        {
            final String scriptFormat = decodeTableString(encodedStrings[3], encodedStrings[3] | 0xc6, 167);
            final String interceptFormat = decodeTableString(encodedStrings[3], encodedStrings[3] | 0x1cc, 166);
            // With interception the template gets only the body. The fallback path also passes
            // localScriptStream as the argument before the body.
            if (hasInterceptSupport)
            {
                formatter.format(interceptFormat, preBody);
            }
            else
            {
                formatter.format(scriptFormat, localScriptStream, preBody);
            }
        }
        else
        {
            // Plain ads get a minimal page with zoom disabled and no margins. The body is a format
            // argument, not the format itself, so a % in the ad HTML is not read as a format code.
            formatter.format("<html><head><meta name='viewport' content='user-scalable=0'/><style>body{margin:0;padding:0;}</style></head><body>%s</body></html>",
                    preBody);
        }
        webPage = formatter.toString();
        formatter.close();
        loadDataWithBaseURL(null, webPage, "text/html", "UTF-8", null);
    }

    @Override
    public void loadUrl(final String url)
    {
        super.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType, final String encoding, final String history)
    {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, history);
    }

    /**
     * Sends the expand properties again, switches to the default state, fires the ready event and
     * then reports viewability. updateViewable only sends in the default state, so it must come
     * after setState.
     */
    private void fireReadyEvent()
    {
        injectJs(decodeTableString(encodedStrings[94], 512, encodedStrings[152]) + expandProperties.toJson() + ");");
        setState(STATE_DEFAULT);
        fireEvent(decodeTableString(-encodedStrings[8], 202, encodedStrings[3]));
        updateViewable();
    }

    private void updateViewable()
    {
        // Viewable means attached to a window and VISIBLE. lastViewable changes only in the
        // default state, so a change seen in another state is reported the next time this runs in
        // the default state. Example: if the view is attached and visible while loading, nothing
        // is sent until fireReadyEvent sends true.
        final boolean viewable = attached && getVisibility() == VISIBLE;
        if (viewable != lastViewable)
        {
            if (state == STATE_DEFAULT)
            {
                lastViewable = viewable;
                injectJs(decodeTableString(encodedStrings[94], 260, encodedStrings[42]) + lastViewable + ");");
            }
        }
    }

    private void setSupportsFeature(final Feature feature, final boolean isSupported)
    {
        final String supported = isSupported ? "true" : "false";
        String featureStr = null;
        // Maps the feature through getFeatureOrdinalMap to a name. A slot of 0 matches no case, so
        // featureStr stays null and nothing is sent.
        switch (getFeatureOrdinalMap()[feature.ordinal()])
        {
            case 1:
                featureStr = "sms";
                break;
            case 2:
                featureStr = "tel";
                break;
            case 3:
                featureStr = "calendar";
                break;
            case 4:
                featureStr = "storePicture";
                break;
            case 5:
                featureStr = "inlineVideo";
                break;
        }
        if (featureStr != null)
        {
            injectJs("mraid.setSupports('" + featureStr + "', '" + supported + "');");
        }
    }

    private void injectSupportedFeatures()
    {
        // Each feature is reported as supported only when the app or caller holds the matching
        // permission. Calendar needs both read and write, and inline video is always reported as
        // false.
        final Boolean smsPermission = getContext().checkCallingOrSelfPermission(
                Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
        final Boolean telPermission = getContext().checkCallingOrSelfPermission(
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        final Boolean calendarPermission = getContext().checkCallingOrSelfPermission(
                Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && getContext().checkCallingOrSelfPermission(
                Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        final Boolean storePicPermission = getContext().checkCallingOrSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        setSupportsFeature(Feature.SMS, smsPermission.booleanValue());
        setSupportsFeature(Feature.Tel, telPermission.booleanValue());
        setSupportsFeature(Feature.Calendar, calendarPermission.booleanValue());
        setSupportsFeature(Feature.StorePicture, storePicPermission.booleanValue());
        setSupportsFeature(Feature.InlineVideo, false);
    }

    private void injectErrorEvent(final String message, final String action)
    {
        injectJs("mraid.fireErrorEvent('" + message + "','" + action + "');");
    }

    /**
     * Swallows any exception from the task. It runs the task only when the view's context is an
     * Activity; otherwise the task is dropped.
     */
    protected final void runOnUiThread(final Runnable r) {
        if (r != null) {
            final Runnable safeRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                    	r.run();
                    } catch (Exception e) {
                    }
                }
            };
            final Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(safeRunnable);
            }
        }
    }

    /**
     * Downloads the image and hands a non-null bitmap to PictureStoreHandler. An empty URL or a
     * failed download sends a storepicture error event to the page instead.
     */
    private void storePictureFromUrl(final String url)
    {
        if (TextUtils.isEmpty(url))
        {
            injectErrorEvent("Missing picture url.", "storepicture");
        }
        else
        {
            // The user agent is read once and cached in userAgent, with a fixed string used if the
            // WebView returns none.
            if (TextUtils.isEmpty(userAgent))
            {
                userAgent = getSettings().getUserAgentString();
                if (TextUtils.isEmpty(userAgent))
                {
                    userAgent = "Adnetic 3.0 (Android)";
                }
            }
            ImageRequest.load(10, url, userAgent, false, new ImageRequest.Callback()
            {
                @Override
                public void onImageLoaded(final Bitmap bitmap)
                {
                    if (bitmap == null)
                    {
                        injectErrorEvent("Unable to download picture.", "storepicture");
                        return;
                    }
                    new PictureStoreHandler(MelvetroMraidView.this).imageReceived(null, bitmap);
                }
            });
        }
    }

    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY, the set used
     * when starting implicit intents.
     */
    boolean canHandleIntent(final Intent intent)
    {
        final List<ResolveInfo> activities = getContext().getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && !activities.isEmpty();
    }

    /**
     * Turns the ad's event JSON into an ACTION_EDIT calendar intent and starts it on the UI thread
     * through IntentStarter. Any JSON or date parse error sends one error event and starts
     * nothing.
     */
    private void createCalendarEvent(final String json)
    {
        try
        {
            // The Z pattern expects a numeric zone such as +0700 after the hours and minutes.
            final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
            final JSONObject jsonObj = new JSONObject(json);
            final Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            if (jsonObj.has("start"))
            {
                intent.putExtra("beginTime", format.parse(jsonObj.getString("start")).getTime());
            }
            if (jsonObj.has("end"))
            {
                intent.putExtra("endTime", format.parse(jsonObj.getString("end")).getTime());
            }
            // The page's description becomes the event title and its summary becomes the event
            // description.
            if (jsonObj.has("description"))
            {
                intent.putExtra("title", jsonObj.getString("description"));
            }
            if (jsonObj.has("summary"))
            {
                intent.putExtra("description", jsonObj.getString("summary"));
            }
            if (jsonObj.has("location"))
            {
                intent.putExtra("eventLocation", jsonObj.getString("location"));
            }
            runOnUiThread(new IntentStarter(this, intent));
        }
        catch (final Exception e)
        {
            injectErrorEvent("Error parsing event data.", "createcalendarevent");
        }
    }

    /**
     * Opens the URL in an external video player on the UI thread. If no app can handle it, a
     * playvideo error event goes to the page instead.
     */
    private void openVideo(final String url)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                if (canHandleIntent(intent))
                {
                    getContext().startActivity(intent);
                }
                else
                {
                    injectErrorEvent("No video player available.", "playvideo");
                }
            }
        });
    }

    /**
     * Checks run in order: a forced portrait or landscape wins, then allowOrientationChange
     * unlocks sensor rotation. Only when rotation is not allowed does "none" lock to the current
     * orientation. Any other combination, or a context that is not an Activity, leaves the
     * requested orientation unchanged.
     */
    private void applyOrientationProperties()
    {
        final Context context = getContext();
        final Activity activity;
        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
        else
        {
            activity = null;
        }
        if (activity != null)
        {
            if (orientationProperties.forceOrientation.equalsIgnoreCase("portrait"))
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else if (orientationProperties.forceOrientation.equalsIgnoreCase("landscape"))
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else if (orientationProperties.allowOrientationChange)
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            else if (orientationProperties.forceOrientation.equalsIgnoreCase("none"))
            {
                // Lock to the current orientation
                switch (activity.getResources().getConfiguration().orientation)
                {
                    case Configuration.ORIENTATION_PORTRAIT:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    default:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                        break;
                }
            }
        }
    }

    public boolean getneedmraid()
    {
        return needsMraid;
    }

    public void setneedmraid(boolean value)
    {
        needsMraid = value;
    }

    public void setFullscreen(boolean mFullscreen)
    {
        this.fullscreen = mFullscreen;
    }

    public int getPlacementType()
    {
        return placementType;
    }

    /**
     * Called by the page once its script is ready; it wakes onPageStarted if that is waiting.
     */
    @JavascriptInterface()
    public void mraidLoaded() {
		setMraidLoaded(true);
	}

    /**
     * Accepts messages from the page and discards them.
     */
    @JavascriptInterface()
    public void logMessage(String message) {
    }
    
    /**
     * Called on the bridge thread, so the view move is posted to the UI thread. The state change,
     * the pause callback and the stop of ad fetching happen at once. Fetching stays off until
     * closeExpanded turns it back on.
     */
    @JavascriptInterface()
    public void expand()
    {
        this.post(new Runnable()
        {
            public void run()
            {
                expandOrResize(expandProperties.width, expandProperties.height, STATE_EXPANDED);
            }
        });
        setState(STATE_EXPANDED);
        if(this.callbackListener != null){
        	this.callbackListener.onApplicationPause();
        }
        if(this.adView != null){
        	this.adView.setFetchingAdsEnabled(false);
        	if(this.placementType==MelvetroUtil.PLACEMENT_TYPE_INTERSTITIAL){
        		MelvetroView.setHadViewFullScreen(true);
        	}
        }
    }

    /**
     * The URL load is posted after expand's runnable, so it runs once the view has moved. An empty
     * URL only expands.
     */
    @JavascriptInterface()
    public void expand(final String url)
    {
        expand();
        this.post(new Runnable()
        {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run()
            {
                if (!TextUtils.isEmpty(url))
                {
                    loadUrl(url);
                }
            }
        });
    }

    /**
     * Only updates the stored values; nothing changes on screen until resize() is called.
     */
    @JavascriptInterface()
    public void setResizeProperties(String s)
    {
        resizeProperties.updateFromJson(s);
    }


    /**
     * Same sequence as expand(), but with the resize size and STATE_RESIZED. expandOrResize adds
     * no close button for this state.
     */
    @JavascriptInterface()
    public void resize()
    {

        this.post(new Runnable()
        {
            public void run()
            {
                expandOrResize(resizeProperties.width, resizeProperties.height, STATE_RESIZED);
            }
        });
        setState(STATE_RESIZED);
        if (this.callbackListener != null)
        {
            callbackListener.onApplicationPause();
        }
        if(this.adView != null){
        	this.adView.setFetchingAdsEnabled(false);
        	if(this.placementType==MelvetroUtil.PLACEMENT_TYPE_INTERSTITIAL){
        		MelvetroView.setHadViewFullScreen(true);
        	}
        }
    }
    /**
     * As with expand(String), the URL loads after the resize runnable has run.
     */
    @JavascriptInterface()
    public void resize(final String url)
    {
        resize();
        this.post(new Runnable()
        {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run()
            {
                if (!TextUtils.isEmpty(url))
                {
                    loadUrl(url);
                }
            }
        });
    }


    /**
     * Posted so the download, and any error event it produces, starts from the UI thread.
     */
    @JavascriptInterface()
    public void storePicture(final String s)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                storePictureFromUrl(s);
            }
        });
    }

    /**
     * The event JSON is processed on the UI thread; parse problems come back to the page as an
     * error event.
     */
    @JavascriptInterface()
    public void createCalendarEntry(String s)
    {
        final String param = s;
        this.post(new Runnable()
        {
            public void run()
            {
                createCalendarEvent(param);
            }
        });
    }
    @JavascriptInterface()
    public void playVideo(String s)
    {
        final String finalURL = s;
        post(new Runnable()
        {
            public void run()
            {
                openVideo(finalURL);
            }
        });
    }

    /**
     * The JSON update happens at once on the bridge thread; applying it to the Activity is posted
     * to the UI thread.
     */
    @JavascriptInterface()
    public void setOrientationProperties(String s)
    {
        orientationProperties.updateFromJson(s);
        this.post(new Runnable()
        {
            public void run()
            {
                applyOrientationProperties();
            }
        });
    }

    /**
     * Posted because closeExpanded changes the view hierarchy. The close button from
     * expandOrResize also calls this.
     */
    @JavascriptInterface()
    public void close()
    {
        this.post(new Runnable()
        {
            public void run()
            {
            	closeExpanded();
            }
        });
    }


    /**
     * Notifies the click listener first, then passes the URL to the ad's click handling, the same
     * order as handleAdClick.
     */
    @JavascriptInterface()
    public void open(String url)
    {
        if(this.callbackListener != null)
        {
        	this.callbackListener.onAdClicked();
        }
        ad.handleClick(url);
    }


    /**
     * The new size takes effect at the next expand.
     */
    @JavascriptInterface()
    public void setExpandProperties(String s)
    {
        expandProperties.updateFromJson(s);
    }

	/**
	 * Accepts only the interstitial and inline codes; any other value is ignored and the previous
	 * type stays. The page is told only once its script has reported ready, and onPageStarted
	 * calls this again after its wait.
	 */
	public void setPlacementType(int placementType) {
        if(placementType==MelvetroUtil.PLACEMENT_TYPE_INTERSTITIAL||placementType==MelvetroUtil.PLACEMENT_TYPE_INLINE)   {
            this.placementType=placementType;
            if(getMraidLoaded())   {
                injectJs("mraid.setPlacementType("+this.placementType+");");
            }
        }
    }

    protected void setState(final int newState)
    {
        // state changes at once even though the script runs later, so updateViewable and
        // injectScreenInfo see the new value immediately.
        state = newState;
        injectJs("mraid.setState(" + state + ");");
    }


    protected void fireEvent(final String event)
    {
        injectJs("mraid.fireEvent('" + event + "');");
    }


    protected void fireErrorEvent(final String message, final String action)
    {
        injectJs("mraid.fireErrorEvent('" + message + "', '" + action + "');");
    }


    protected ExpandProperties getExpandProperties()
    {
        return expandProperties;
    }

    /**
     * Does nothing unless needsMraid is set. The script runs as a javascript: URL through loadUrl
     * on the UI thread, so calls from the bridge or other threads are queued in order through
     * post.
     */
    protected void injectJs(final String jsCode)
    {
        if (!this.needsMraid) return;
        this.post(new Runnable()
        {
            public void run()
            {
                String url = "javascript:" + jsCode;
                loadUrl(url);
            }
        }
        );
    }

    /**
     * Same order as open(): notify the listener, then let the ad handle the URL.
     */
    private void handleAdClick(final String url)
    {
        if (callbackListener != null)
        {
            callbackListener.onAdClicked();
        }
        ad.handleClick(url);
    }

    // Moves this view out of its parent into a container on top of the content view
    private void expandOrResize(final int width, final int height, final int newState)
    {
        try
        {
            InputStream stream = null;
            // Assumes the Activity's content view is a FrameLayout. Any exception here or below
            // ends the move silently.
            final FrameLayout content = (FrameLayout) getRootView().findViewById(android.R.id.content);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // The placeholder copies this view's old layout params and later takes its slot, so
            // the parent keeps its layout and closeExpanded knows where to put the view back.
            final View placeholder = new View(getContext());
            placeholder.setLayoutParams(getLayoutParams());
            if (expandedContainer != null)
            {
                expandedContainer = null;
            }
            expandedContainer = new FrameLayout(getContext());
            final FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.CENTER;
            expandedContainer.setLayoutParams(containerParams);
            // With no parent nothing is moved and state is left as it was.
            originalParent = (ViewGroup) getParent();
            if (originalParent != null)
            {
                final int childCount = originalParent.getChildCount();
                int index = 0;
                // Finds this view's index among the parent's children; if it is not found, the
                // index equals the child count.
                while (index < childCount && originalParent.getChildAt(index) != this)
                {
                    index++;
                }
                childIndex = index;
                // The new size is set before the move so the wrap-content container takes that
                // size.
                setLayoutParams(params);
                originalParent.removeView(this);
                expandedContainer.addView(this);
                // Only the expanded state gets a 50×50 pixel close button at the container's
                // top-right, which calls close(). Its image is loaded from a file in app storage,
                // and the button is left blank if that fails.
                if (newState == STATE_EXPANDED)
                {
                    final ViewGroup parent = (ViewGroup) getParent();
                    final ImageButton button = new ImageButton(getContext());
                    final FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(50, 50);
                    buttonParams.gravity = Gravity.RIGHT;
                    button.setLayoutParams(buttonParams);
                    button.setBackgroundColor(Color.TRANSPARENT);
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(final View v)
                        {
                            close();
                        }
                    });
                    parent.addView(button);
                    closeButton = button;
                    closeButton.setId(43);
                    try
                    {
                        final String fileName = decodeTableString(-encodedStrings[148], 220, encodedStrings[53]);
                        final File file = new File(getContext().getFilesDir(), fileName);
                        stream = new BufferedInputStream(new FileInputStream(file));
                        final Drawable drawable = Drawable.createFromStream(stream, null);
                        closeButton.setImageDrawable(drawable);
                    }
                    catch (final Exception e)
                    {

                    }
                    finally
                    {
                        if (stream != null)
                        {
                            try
                            {
                                stream.close();
                            }
                            catch (final Exception e)
                            {

                            }
                        }
                    }
                }
                // The container goes over the content view, the placeholder fills the old index,
                // then the original parent is hidden. state is set without notifying the page,
                // because expand and resize already did.
                content.addView(expandedContainer);
                originalParent.addView(placeholder, childIndex);
                originalParent.setVisibility(View.GONE);
                state = newState;
            }
        }
        catch (final Exception e)
        {

        }
    }

    /**
     * Inline ads go back into their original slot and return to the default state. Interstitials
     * are taken off screen, hidden and their page cleared. Both paths resume the host app and
     * re-enable ad fetching.
     */
    private void closeExpanded()
    {
        try
        {
            if (placementType == MelvetroUtil.PLACEMENT_TYPE_INLINE)
            {
                if (expandedContainer != null && originalParent != null)
                {
                    final ViewGroup parent = (ViewGroup) expandedContainer.getParent();
                    if (parent != null)
                    {
                        parent.removeView(expandedContainer);
                    }
                    expandedContainer.removeView(this);
                    // The placeholder sits at childIndex; its layout params give this view back
                    // its original size before it is reinserted at that index.
                    final View placeholder = originalParent.getChildAt(childIndex);
                    if (placeholder != null)
                    {
                        setLayoutParams(placeholder.getLayoutParams());
                        originalParent.removeViewAt(childIndex);
                        originalParent.addView(this, childIndex);
                    }
                    originalParent.setVisibility(View.VISIBLE);
                    expandedContainer.setVisibility(View.INVISIBLE);
                    expandedContainer = null;
                }
                setState(STATE_DEFAULT);
                if (callbackListener != null)
                {
                    callbackListener.onApplicationResume();
                }
                if (adView != null)
                {
                    adView.setFetchingAdsEnabled(true);
                }
            }
            else
            {
                if (expandedContainer != null && originalParent != null)
                {
                    final ViewGroup parent = (ViewGroup) expandedContainer.getParent();
                    if (parent != null)
                    {
                        parent.removeView(expandedContainer);
                    }
                    expandedContainer.removeView(this);
                    originalParent.setVisibility(View.VISIBLE);
                    // Removes every child of the original parent, including the placeholder, so
                    // the interstitial's slot is emptied.
                    originalParent.removeAllViews();
                    expandedContainer.setVisibility(View.INVISIBLE);
                    expandedContainer = null;
                }
                setState(STATE_HIDDEN);
                stopLoading();
                clearView();
                clearCache(true);
                if (callbackListener != null)
                {
                    callbackListener.onApplicationResume();
                }
                if (adView != null)
                {
                    adView.setFetchingAdsEnabled(true);
                }
            }
        }
        catch (final Exception e)
        {
            // If anything failed, ad fetching is still re-enabled, and an interstitial is still
            // hidden and cleared.
            try
            {
                if (adView != null)
                {
                    adView.setFetchingAdsEnabled(true);
                }
                if (placementType == MelvetroUtil.PLACEMENT_TYPE_INTERSTITIAL)
                {
                    setState(STATE_HIDDEN);
                    stopLoading();
                    clearView();
                    clearCache(true);
                }
            }
            catch (final Exception e1)
            {

            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Attach, detach and visibility changes all feed updateViewable, which sends a change only
        // in the default state.
        attached = true;
        updateViewable();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attached = false;
        updateViewable();
    }

    @Override
    public void setVisibility(final int visibility)
    {
        super.setVisibility(visibility);
        updateViewable();
    }

    @Override
    protected void onAnimationEnd()
    {
        // Sends the animation-end message through the handler of the listener's owner, not through
        // this view's loadingHandler.
        super.onAnimationEnd();
        if (animationEndListener != null)
            animationEndListener.owner.loadingHandler.sendEmptyMessage(MelvetroView.MSG_ANIMATION_END);
    }

    /**
     * Builds key + 5 characters. The first is start + 60, and each next one adds the next byte of
     * encodedStrings, starting at index 542 - total. Each sum is cut to its low byte and becomes a
     * char with a zero high byte. An index outside the table throws
     * ArrayIndexOutOfBoundsException.
     */
    static String decodeTableString(final int start, final int total, final int key) {
        byte[] bytes = encodedStrings;
        int finish = key + 5;
        int reserve = 541 - total;
        int shift = start + 60;
        byte[] decode = new byte[finish];
        for (int cursor = 0; cursor < finish;)
        {
            reserve += 1;
            decode[cursor] = (byte) (shift);
            cursor += 1;
            if (cursor >= finish)
            {
                return new String(decode, 0);
            }
            shift += bytes[reserve];
        }
        return null;
    }
}
