package vn.quarerio.ads.action;

import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.DeviceInfo;

class LanguageToaster implements Runnable {
    private static final String[] strings;
    final AdActionHandler owner;

    static {
        // XOR-decodes the obfuscated string constants
        String[] encoded = {"", "", ""};
        String[] result = new String[3];
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int index = 0;
            while (index < chars.length) {
                chars[index] = (char) (chars[index] ^ "\\^gS!".charAt(index % 5));
                index++;
            }
            result[slot] = new String(chars).intern();
        }
        strings = result;
    }

    LanguageToaster(AdActionHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        String language = (new DeviceInfo(this.owner.context)).getDeviceLanguage().toLowerCase();
        String message;
        if (AdWebView.debugMode) {
            return;
        } else if (language.startsWith(strings[2])) {
            message = strings[0];
        } else {
            message = strings[1];
        }

        AdsUtils.showToast(this.owner.context, message);
    }
}
