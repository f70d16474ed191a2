/*
 * Reasons an ad load can fail, passed to the listener.
 */
package vn.quarerio.ads;

public enum ErrorCode {
	INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL
}
