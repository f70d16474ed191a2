/*
 * Result callback for the page verify threads: onDone on success, or onFail with an ErrorCode.
 * Each thread calls at most one of them, on its own thread.
 */
package vn.quarerio.ads.action;

import vn.quarerio.ads.ErrorCode;

public interface LoadCallback {
    void onDone();

    void onFail(ErrorCode errorCode);
}
