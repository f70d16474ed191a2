package vn.quarerio.ads.action;

import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.DeviceInfo;

class LanguageToaster implements Runnable {
    private static final String[] strings;
    final AdActionHandler owner;

    static {
        // XOR-decodes the obfuscated string constants
        String[] encoded = {"\u014c?\t4\u00011\u1e81G'S\u00b00\u000fsE)'\u1ea0'\u000frp", "\u0013.\u0002=H29G'I9~\u0005!N+-\u0002!\u000frp", "*7"};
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
