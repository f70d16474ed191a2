/*
 * Runnable that sends one HttpUtil.getJson request for the stored URL and ignores the result. It
 * passes the decoded constant as the first argument and null as the third. Any exception is logged
 * with AdsUtils.loge rather than thrown, so a failed request ends quietly on whichever thread runs
 * it.
 */
package vn.quarerio.ads.action;

import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;

class JsonFetchTask implements Runnable {
    private static final String decoded;
    final AdActionHandler owner;
    private final String url;

    static {
        // XOR-decodes the obfuscated string constant
        char[] chars = "TX$".toCharArray();
        int index = 0;
        while (index < chars.length) {
            byte key;
            // The key cycles with period five, but this three-character constant uses only the
            // first three keys.
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 18;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        decoded = (new String(chars)).intern();
    }

    JsonFetchTask(AdActionHandler handler, String url) {
        this.owner = handler;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // The return value is not used, so the call matters only for what the request itself
            // does.
            HttpUtil.getJson(decoded, this.url, null);
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }
}
