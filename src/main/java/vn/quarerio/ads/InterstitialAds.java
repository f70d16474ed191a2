package vn.quarerio.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.util.QuareRioApi;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.ReceiverManager;

public class InterstitialAds implements Ads {

    // Strings are stored XOR-encoded and decoded once when the class loads
    private static final String[] STRINGS = {
            decode(")\"rk]>>9hA0b=~[q\r\u001fNa\u0010\u0002\u0003"), decode("-)?\u007fA)).:I3>9{L&l.\u007fO6?(\u007fZ:("), decode("-);s[+).:Z:/9s^:>"), decode(")\"rk]>>9hA0b=~[q\r\u001fNa\u0010\u0002\u0003"), decode("*\".\u007fO6?(\u007fZ\u007f>9yM6:9h"),
            decode("*>0"), decode("\u0013#=~\u00086\"(\u007fZ,85nA> |{L,`|hM9/3~Mel"), decode("3#?{\\6#2"), decode("*>0"), decode("\r)-oM,85tO\u007f%2nM-?(s\\6-0:I;?"),
            decode("3#?{\\6#2"), decode(">+9"), decode(".9=hM-%35A189h[+%(sI3b4nE3"), decode("6\"(\u007fZ,85nA> "), decode("+5,\u007f"),
            decode("8)2~M-"), decode("+5,\u007f"), decode("\u000c$3m\u00086\"(\u007fZ,85nA> |{L,"), decode("<#2nI6\"9h"), decode("<#2nI6\"9h"),
            decode("6!,hM,?5uF\u00009.v"), decode("*>0"), decode("=>3{L<-/nw6(")
    };

    private boolean ready = false;
    private String adsUrl;
    private Context context;
    private AdWebView loader;
    private ReceiverManager registry;
    private AdsListener listener;
    private String requestTime;
    private BroadcastReceiver receiver;

    public InterstitialAds(Context context) {
        registry = new ReceiverManager(context);
        this.context = context;
        loader = new AdWebView(context);

        AdsUtils.getAdvertisingID(context);
    }

    // Package-level accessors for the helper classes
    static String getAdsUrl(InterstitialAds ads) {
        return ads.adsUrl;
    }

    static void setReady(InterstitialAds ads, boolean ready) {
        ads.ready = ready;
    }

    static String getRequestTime(InterstitialAds ads) {
        return ads.requestTime;
    }

    static void removeReceiver(InterstitialAds ads) {
        ads.unregisterReceiver();
    }

    static AdsListener getListener(InterstitialAds ads) {
        return ads.listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAds(AdsRequest request) {
        if (QuareRioApi.getRefcode(context) == null || "".equals(QuareRioApi.getRefcode(context))) {
            AdsUtils.log(Constants.MISSING_REFCODE_MESSAGE);
            if (listener != null) {
                listener.onAdsFailedToLoad(this, ErrorCode.INTERNAL_ERROR);
            }
            return;
        } else {
            AdsUtils.log(STRINGS[6] + QuareRioApi.getRefcode(getContext()));
        }

        ready = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put(STRINGS[11], request.getAge().toString());
        params.put(STRINGS[15], request.getGender().toString());
        params.put(STRINGS[14], STRINGS[13]);
        params.putAll(request.getExtParams());

        String numberOfLocation = STRINGS[12];
        if (request.getExtParams().containsKey(STRINGS[10])) {
            numberOfLocation = request.getExtParams().get(STRINGS[7]);
        }

        if (request.getExtParams().containsKey(STRINGS[8])) {
            adsUrl = request.getExtParams().get(STRINGS[5]);
            loader.setNeedVerify(false);
        } else {
            adsUrl = QuareRioApi.getQuareRioAPI(context).getAdsUrl(numberOfLocation, params, true);
            loader.setNeedVerify(true);
        }

        requestTime = Long.toString(System.currentTimeMillis());

        AdsUtils.log(STRINGS[9]);
        new Thread(new InterstitialLoadTask(this)).start();
    }

    public void requestUrlFailedHandler(ErrorCode err) {
        if (listener != null) {
            listener.onAdsFailedToLoad(this, err);
        }
        unregisterReceiver();
    }

    @Override
    public void setAdsListener(AdsListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (isReady()) {
            AdsUtils.log(STRINGS[17]);
            registerReceiver();
            Intent intent = new Intent(context, AdsActivity.class);
            intent.putExtra(STRINGS[21], adsUrl);
            if (adsUrl.contains(STRINGS[19])) {
                intent.putExtra(STRINGS[16], STRINGS[18]);
            }
            intent.putExtra(STRINGS[22], requestTime);
            intent.putExtra(STRINGS[20], loader.getLogImpressionUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void stopLoading() {
        try {
            loader.stopLoading();
        } catch (Exception e) {

        }
    }

    public Context getContext() {
        return context;
    }

    private void registerReceiver() {
        AdsUtils.log(STRINGS[2]);

        try {

            receiver = new InterstitialReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(STRINGS[0] + requestTime);
            intentFilter.addAction(STRINGS[3] + requestTime);

            if (!registry.isReceiverRegistered(receiver)) {
                registry.registerReceiver(receiver, intentFilter);
            } else {
                AdsUtils.log(STRINGS[1]);
            }
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }

    private void unregisterReceiver() {
        AdsUtils.log(STRINGS[4]);
        try {
            registry.unregisterReceiver(receiver);
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

}
