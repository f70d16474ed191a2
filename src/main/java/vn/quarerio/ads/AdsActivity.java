package vn.quarerio.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.lang.reflect.Method;

import vn.quarerio.ads.action.AdContainer;
import vn.quarerio.ads.action.AdInfoBar;
import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.device.DeviceInfo;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.sdk.QuareRioConfig;

public class AdsActivity extends Activity {

    private static final String[] strings;
    private AdWebView bannerView;
    private AdContainer webView;
    private String adType;
    private AdInfoBar footerBar;
    private String url;
    private String broadcastExtra;
    private VideoAds videoAds = null;

    private String impressionUrl;

    static {
        String[] aux = new String[32];
        int is = 0;
        int ix = -1;
        String ls = "\u0002d~w";
        decode:
        while (true) {
            char[] oa = ls.toCharArray();
            int length = oa.length;
            int i = 0;
            while (true) {
                if (length <= i) {
                    String il = new String(oa).intern();
                    switch (ix) {
                        case 0:
                            aux[is] = il;
                            is = 2;
                            ls = "\u0007gec#\\gfw9\r";
                            ix = 1;
                            break;
                        case 1:
                            aux[is] = il;
                            is = 3;
                            ls = "\u0007gec#\\gfw9\r";
                            ix = 2;
                            break;
                        case 2:
                            aux[is] = il;
                            is = 4;
                            ls = "'ayW4\u0012l|\u007f#\u001f?*t6\u0005n*f%\u0003vys3";
                            ix = 3;
                            break;
                        case 3:
                            aux[is] = il;
                            is = 5;
                            ls = "\u0011lnb?";
                            ix = 4;
                            break;
                        case 4:
                            aux[is] = il;
                            is = 6;
                            ls = "Y";
                            ix = 5;
                            break;
                        case 5:
                            aux[is] = il;
                            is = 7;
                            ls = "";
                            ix = 6;
                            break;
                        case 6:
                            aux[is] = il;
                            is = 8;
                            ls = "\u0002d~wj";
                            ix = 7;
                            break;
                        case 7:
                            aux[is] = il;
                            is = 9;
                            ls = "\u000e`cq?\u0012";
                            ix = 8;
                            break;
                        case 8:
                            aux[is] = il;
                            is = 10;
                            ls = "\u0012|zs";
                            ix = 9;
                            break;
                        case 9:
                            aux[is] = il;
                            is = 11;
                            ls = "\u0012|zsmF";
                            ix = 10;
                            break;
                        case 10:
                            aux[is] = il;
                            is = 12;
                            ls = "\u0009uox2\u0002";
                            ix = 11;
                            break;
                        case 11:
                            aux[is] = il;
                            is = 13;
                            ls = "'ayW4\u0012l|\u007f#\u001f?*u%\u0003d~s3";
                            ix = 12;
                            break;
                        case 12:
                            aux[is] = il;
                            is = 14;
                            ls = "\u0013wf";
                            ix = 13;
                            break;
                        case 13:
                            aux[is] = il;
                            is = 15;
                            ls = "\u000fhzd2\u0015vcy99pxz";
                            ix = 14;
                            break;
                        case 14:
                            aux[is] = il;
                            is = 16;
                            ls = "\u0005jdb6\u000fkod";
                            ix = 15;
                            break;
                        case 15:
                            aux[is] = il;
                            is = 17;
                            ls = "\u0013wf,w";
                            ix = 16;
                            break;
                        case 16:
                            aux[is] = il;
                            is = 18;
                            ls = "\u0005dgf6\u000fbd,w";
                            ix = 17;
                            break;
                        case 17:
                            aux[is] = il;
                            is = 19;
                            ls = "\u0004wew3\u0005dyb\u0008\u000fa";
                            ix = 18;
                            break;
                        case 18:
                            aux[is] = il;
                            is = 20;
                            ls = "\u0008j*t6\u0008kodw\u0010loa";
                            ix = 19;
                            break;
                        case 19:
                            aux[is] = il;
                            is = 21;
                            ls = "\u0015qkb>\u0005";
                            ix = 20;
                            break;
                        case 20:
                            aux[is] = il;
                            is = 22;
                            ls = "\u0015qkb>\u0005%zw0\u0003?*x8\u0012%xs;\u0009dns3";
                            ix = 21;
                            break;
                        case 21:
                            aux[is] = il;
                            is = 23;
                            ls = "\u0007knd8\u000fa$a2\u0004ncby1`h@>\u0003r";
                            ix = 22;
                            break;
                        case 22:
                            aux[is] = il;
                            is = 24;
                            ls = "\u0009kZw\"\u0015`";
                            ix = 23;
                            break;
                        case 23:
                            aux[is] = il;
                            is = 25;
                            ls = "\u0007knd8\u000fa$a2\u0004ncby1`h@>\u0003r";
                            ix = 24;
                            break;
                        case 24:
                            aux[is] = il;
                            is = 26;
                            ls = "\n`lb";
                            ix = 25;
                            break;
                        case 25:
                            aux[is] = il;
                            is = 27;
                            ls = "\u0005iee2\u0002";
                            ix = 26;
                            break;
                        case 26:
                            aux[is] = il;
                            is = 28;
                            ls = "\u0009kZw\"\u0015`";
                            ix = 27;
                            break;
                        case 27:
                            aux[is] = il;
                            is = 29;
                            ls = "'ayW4\u0012l|\u007f#\u001f?*f6\u0013vor";
                            ix = 28;
                            break;
                        case 28:
                            aux[is] = il;
                            is = 30;
                            ls = "\u0010lns8";
                            ix = 29;
                            break;
                        case 29:
                            aux[is] = il;
                            is = 31;
                            ls = "\u0010lns8";
                            ix = 30;
                            break;
                        case 30:
                            aux[is] = il;
                            break decode;
                        default:
                            aux[is] = il;
                            is = 1;
                            ls = "\u0005iee2\u0002";
                            ix = 0;
                            break;
                    }
                    break;
                }
                switch (i % 5) {
                    case 0:
                        oa[i] = (char) (oa[i] ^ 102);
                        break;
                    case 1:
                        oa[i] = (char) (oa[i] ^ 5);
                        break;
                    case 2:
                        oa[i] = (char) (oa[i] ^ 10);
                        break;
                    case 3:
                        oa[i] = (char) (oa[i] ^ 22);
                        break;
                    default:
                        oa[i] = (char) (oa[i] ^ 87);
                        break;
                }
                ++i;
            }
        }
        strings = aux;
    }

    private Boolean checkValid() {
        if (adType != null && AdsActivity.strings[30].equals(adType)) {
            if (!isVideo()) {
                return false;
            }
        }
        return true;
    }

    private String getQueryParam(String url) {
        return Uri.parse(url).getQueryParameter(AdsActivity.strings[0]);
    }

    // Accessors used by the activity's helper classes
    static AdContainer getWebView(AdsActivity activity) {
        return activity.webView;
    }

    static String getImpressionUrl(AdsActivity activity) {
        return activity.impressionUrl;
    }

    static AdWebView getBannerView(AdsActivity activity) {
        return activity.bannerView;
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        bannerView = new AdWebView(this);
        bannerView.setClickHandler(new ActivityCloseHandler(this));

        checkValid();

        this.initLayout();
    }

    private boolean isVideo() {
        return AdsActivity.strings[31].equals(adType);
    }

    // Update content local banner when orientation is changed.
    public void configChangeHandler() {
        try {

            if (isVideo()) return;

            // Get new dimension
            QuareRioConfig.setDeviceSizeCacheData(getApplicationContext());


            String baseUrl = this.url.substring(0, this.url.indexOf(AdsActivity.strings[6]) + 1);
            String decryptedQueryString = AdsUtils.decryptUrlData(getQueryParam(this.url));
            String urlQuery = Uri.parse(baseUrl + decryptedQueryString)
                    .buildUpon()
                    .appendQueryParameter(AdsActivity.strings[5], String.valueOf(DeviceInfo.getIntance().getDeviceSize().getWidth()))
                    .appendQueryParameter(AdsActivity.strings[9], String.valueOf(DeviceInfo.getIntance().getDeviceSize().getHeight()))
                    .appendQueryParameter("", String.valueOf(QuareRioConfig.getTimeMiliseconds()))
                    .toString();

            String encryptedQueryString = AdsUtils.encryptUrlData(Uri.parse(urlQuery).getQuery());

            String targetUrl = baseUrl + AdsActivity.strings[8] + encryptedQueryString + AdsActivity.strings[7];

            bannerView.loadUrl(targetUrl);
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }

    public void finishVideoAdsActivity() {
        videoAds.finishActivity();
        if (VideoAds.adsListener != null)
            VideoAds.adsListener.onAdsClosed(videoAds.getAds());
        VideoAds.adsListener = null;
        finish();
    }

    public void initLayout() {

        RelativeLayout container = new RelativeLayout(this);

        container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.addView(bannerView);

        this.footerBar = new AdInfoBar(getApplicationContext());

        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, bannerView.getId());

        container.addView(footerBar, params);
        setContentView(container);
        bannerView.loadUrl(url, new AdsActivityCallback(this));

        new Thread(new AdsFetcher(this)).start();
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        AdsUtils.log(AdsActivity.strings[4]);

        AdsUtils.sendBroadcastAction(this.checkValid(), this, AdsActivity.strings[1], this.broadcastExtra);

        if (videoAds != null) {
            if (!videoAds.isVideoFinished() && !videoAds.getAdsInfo().isSkipable()) {
                return;
            } else {
                videoAds.onBackPress();
                videoAds.setVideoFinished(true);
                finishVideoAdsActivity();
                super.onBackPressed();
                return;
            }
        } else {
            try {
                if (null != this.webView) {
                    this.webView.loadUrl(AdsActivity.strings[2]);
                    this.webView.stopLoading();
                }
            } catch (Exception e) {
                AdsUtils.loge(e.getMessage());
                return;
            }

            try {
                if (this.bannerView != null) {
                    this.bannerView.loadUrl(AdsActivity.strings[3]);
                    this.bannerView.stopLoading();
                }
            } catch (Exception e) {
                AdsUtils.loge(e.getMessage());
                return;
            }

            try {
                this.finish();
            } catch (Exception e) {
                AdsUtils.loge(e.getMessage());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (null != bannerView) {
            if (null != this.adType) {

                if (!adType.equals(AdsActivity.strings[21]) && !isVideo()) configChangeHandler();
                else {
                    AdsUtils.log(AdsActivity.strings[22]);
                }
            } else {
                configChangeHandler();
            }

        } else {
            AdsUtils.log(AdsActivity.strings[20]);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int loadStep = VideoAds.loadStep;
        super.onCreate(savedInstanceState);
        AdsUtils.log(AdsActivity.strings[13]);
        Bundle extras = getIntent().getExtras();
        adType = extras.getString(AdsActivity.strings[10]);
        url = extras.getString(AdsActivity.strings[14]);
        broadcastExtra = extras.getString(AdsActivity.strings[19]);
        impressionUrl = extras.getString(AdsActivity.strings[15]);

        AdsUtils.log(AdsActivity.strings[11] + adType);
        AdsUtils.log(AdsActivity.strings[17] + url);
        AdsUtils.log(AdsActivity.strings[18] + impressionUrl);

        if (loadStep == 0 && isVideo()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            videoAds = new VideoAds(this);
        }

        if (loadStep == 0 && !isVideo()) {
            if (url == null || "".equals(url)) {
                finish();
                return;
            }
            if ((broadcastExtra == null || "".equals(broadcastExtra)) && checkValid()) {
                finish();
                return;
            }
        }

        if (loadStep == 0 && isVideo()) {
            videoAds.setBackgroundColor(Color.BLACK);
            videoAds.onCreate();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            setContentView(videoAds, params);
            videoAds.setBackgroundColor(Color.BLACK);
            if (VideoAds.adsListener != null)
                VideoAds.adsListener.onAdsOpened(videoAds.getAds());

            if (loadStep == 0) {
                AdsUtils.sendBroadcastAction(this.checkValid(), this, AdsActivity.strings[12], this.broadcastExtra);
                return;
            } else {
                AdsUtils.e++;
            }
        }

        // With a non-zero load step the video type is shown in the container
        if (loadStep == 0 ? AdsActivity.strings[16].equals(adType) : isVideo()) {
            this.webView = new AdContainer(this);
            this.webView.setClickHandler(new AdContainerClickHandler(this));
            this.webView.loadUrl(url);
            this.setContentView(this.webView.getLayout());
            new Thread(new AdsActivityLoadRunnable(this)).start();
        } else {
            this.setupWindow();
            AdsUtils.sendBroadcastAction(this.checkValid(), this, AdsActivity.strings[12], this.broadcastExtra);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();
        if (!isVideo()) {
            AdsUtils.log(AdsActivity.strings[29]);
            if (null != this.bannerView) {
                try {
                    this.bannerView.onPause();
                } catch (Exception e) {
                    AdsUtils.loge(e.getMessage());
                }

                try {
                    Class<?> webViewClass = Class.forName(AdsActivity.strings[23]);
                    Method method = webViewClass.getMethod(AdsActivity.strings[28], (Class<?>[]) null);
                    method.invoke(this.webView, (Object[]) null);
                } catch (Exception e) {
                }
                try {
                    Class<?> webViewClass = Class.forName(AdsActivity.strings[25]);
                    Method method = webViewClass.getMethod(AdsActivity.strings[24], (Class<?>[]) null);
                    method.invoke(this.bannerView, (Object[]) null);
                } catch (Exception e) {
                }

                if (this.isFinishing())
                    AdsUtils.sendBroadcastAction(this.checkValid(), this, AdsActivity.strings[27], this.broadcastExtra);
                else
                    AdsUtils.sendBroadcastAction(this.checkValid(), this, AdsActivity.strings[26], this.broadcastExtra);
            }
        } else if (videoAds != null) {
            videoAds.onPause();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        if (!isVideo()) {
            try {
                this.bannerView.onResume();
            } catch (Exception e) {
                //ignore exception
            }
        } else if (videoAds != null) {
            videoAds.onResume();
        }
    }

    @Override
    protected void onStop() {
        if (videoAds != null) {
            videoAds.onStop();
        }
        super.onStop();
    }

}
