/*
 * Reports the outcome of an ad load to QuareRio.setAdState, passing true or false with one of two
 * fixed messages built by decode when the class loads.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.action.LoadCallback;
import vn.quarerio.ads.util.AdsUtils;

class AdResultCallback implements LoadCallback {

    AdResultCallback() {
    }

    @Override
    public void onDone() {
        try {
            // Exceptions from setAdState are caught and logged by message here, while onFail lets
            // them propagate.
            QuareRio.setAdState(true, STRINGS[0]);
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }

    @Override
    public void onFail(ErrorCode errorCode) {
    	QuareRio.setAdState(false, STRINGS[1]);
    }

    /**
     * XORs each character with one of five masks chosen by its index mod 5, so index 6 uses the
     * mask for index 1. The result is interned, so equal texts share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Filled during static initialization, so both entries exist before either callback method
     * runs.
     */
    private static final String[] STRINGS = new String[] {
    		decode("{\u001bpD:X_&Z:M_<\\>^\u001a4"),
    		decode("{\u001bpD:X_&Z:M_6R6V\u001a4\u0013+U_<\\>^")
    };
}
