/*
 * Three ad states: hidden, visible and unsuccessful.
 */
package vn.quarerio.ads.util;

public enum AdState {
	HIDDEN, VISIBLE, UNSUCCESS
}
