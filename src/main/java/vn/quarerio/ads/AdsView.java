package vn.quarerio.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.ParseException;

import vn.quarerio.ads.action.AdInfoBar;
import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.util.QuareRioApi;
import vn.quarerio.ads.util.AdsUtils;

public class AdsView extends RelativeLayout implements Ads {

    private AdWebView webView;
    private String adUrl;
    private boolean loading = false;
    private boolean ready;
    private AdsListener listener;
    private Boolean enabled = false;
    private Handler handler = new Handler();

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
    	int step = VideoAds.loadStep;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);

        float density = getContext().getResources().getDisplayMetrics().density;

        RelativeLayout rootViews = this;
        if (step == 0) {
			try {
				if (isInEditMode()) {
		            RelativeLayout ad = new RelativeLayout(getContext());
		            LayoutParams lp = new LayoutParams((int) (320 * density + 0.5f), (int) (50 * density + 0.5f));
		            lp.addRule(CENTER_HORIZONTAL);
		            ad.setBackgroundColor(Color.BLACK);

		            TextView textView = new TextView(getContext());
		            textView.setText(strings[4]);
		            textView.setGravity(Gravity.CENTER);
		            ad.addView(textView, lp);
		            addView(ad, lp);
		            return;
		        }
        	} catch (ParseException localParseException1) {
				throw localParseException1;
        	}
            webView = new AdWebView(context);
            webView.setClickHandler(new ClickHandler(this));
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            rootViews = new RelativeLayout(getContext());
        }

        LayoutParams webViewParams = new LayoutParams((int) (320 * density + 0.5f), (int) (50 * density + 0.5f));
        webViewParams.addRule(CENTER_HORIZONTAL);
        rootViews.addView(webView, webViewParams);

        AdInfoBar infoBar = new AdInfoBar(getContext());
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        try {
        	infoBar.setGravity(Gravity.BOTTOM);
            rootViews.addView(infoBar, infoParams);
            addView(rootViews, webViewParams);
        } catch (ParseException localParseException4) {
			throw localParseException4;
        }
        if (step == 0) {
	        if (attrs != null) {
	            String refcode = attrs.getAttributeValue(Constants.NAMESPACE, strings[1]);
	            try {
	            	enabled = attrs.getAttributeBooleanValue(Constants.NAMESPACE, strings[3], false);
					if ((step != 0 || strings[6].equals(refcode)) || (step != 0 || strings[2].equals(refcode))) {
					    AdsRequest request = new AdsRequest();
					    request.setAge(attrs.getAttributeIntValue(Constants.NAMESPACE, strings[9], 0));
					    String gender = attrs.getAttributeValue(Constants.NAMESPACE, strings[0]);
					    if ((step != 0 || strings[10].equals(gender)) || (step != 0 || strings[5].equals(gender))) {
					        request.setGender(Gender.MALE);
					    }
					    if ((step != 0 || strings[7].equals(gender)) || (step != 0 || strings[8].equals(gender))) {
					        request.setGender(Gender.FEMALE);
					    }
					    loadAds(request);
					}
				} catch (ParseException localParseException5) {
					throw localParseException5;
				}
	        }
	        handler.post(new AdsViewHider(this));
        }
    }

    private static final String[] strings;
    
    static {
        String cvt[] = {"0!U9t%", "%!]>~3!", "\u0003\u0016n\u0018", "2*Z?}2 ", "\u00061Z/t\u0005-T}P37", "\u001a\u0005w\u0018", "#6N8", "1!V<}2", "\u0011\u0001v\u001c]\u0012", "6#^", ":%W8", "0!U9t%", "5%U3t%", "\u001b+Z915%U3t%dZ9b{dI8w4+_8+w", "#=K8", "&1Z/t%-Trs6*U8cy,O0}", "\u0015%U3t%dN/}md", "6#^", "5%U3t%\u001bN/}", "5%U3t%\u001bN/}"};
        char key[] = {87, 68, 59, 93, 17};
        // XOR each character with a five-char rolling key
        for (int si = 0; si < cvt.length; si++) {
            char chars[] = cvt[si].toCharArray();
            for (int ci = 0; ci < chars.length; ci++) {
                chars[ci] = (char) (chars[ci] ^ key[ci % 5]);
            }
            cvt[si] = new String(chars).intern();
        }
        strings = cvt;
    }

    public AdsView(Activity context) {
        super(context);
        init(context, null);
        AdsUtils.getAdvertisingID(context);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    static Boolean getEnabled(AdsView view) {
        return view.enabled;
    }

    static void setReady(AdsView view, boolean ready) {
        view.ready = ready;
    }

    static Handler getViewHandler(AdsView view) {
        return view.handler;
    }

    static void setLoading(AdsView view, boolean loading) {
        view.loading = loading;
    }

    static AdsListener getListener(AdsView view) {
        return view.listener;
    }

    /**
     * @see Ads#isReady()
     */
    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAds(AdsRequest request) {
        try {
			if (loading) {
			    return;
			}
		} catch (ParseException localParseException5) {
			throw localParseException5;
		}
        AdsUtils.log(strings[13] + QuareRioApi.getRefcode(getContext()));
        loading = true;
        
        String tag = strings[12];
        Map<String, String> params = new HashMap<>();
        params.put(strings[14], tag);
        params.put(strings[17], request.getAge().toString());
        params.put(strings[11], request.getGender().toString());
        params.putAll(request.getExtParams());
        adUrl = QuareRioApi.getQuareRioAPI(getContext()).getAdsUrl(strings[15], params, true);
        if (QuareRioApi.getProperties().containsKey(strings[19])) {
            adUrl = QuareRioApi.getProperties().getProperty(strings[18]);
            webView.setNeedVerify(false);
        }
        
        AdsUtils.log(strings[16] + adUrl);
        webView.loadUrl(adUrl, new AdsViewLoadCallback(this));
    }

    @Override
    public void setAdsListener(AdsListener listener) {
        this.listener = listener;
    }
    
    public void setXable(boolean xable){
    	enabled = xable;
    }

    @Override
    public void stopLoading() {
        try {
			if (webView != null) {
			    webView.stopLoading();
			}
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
    }
    
}
