/*
 * Package-private pair of pause and play hooks that take no arguments and return nothing.
 */
package vn.quarerio.ads.action;

interface PlaybackControl {
    void onPause();

    void onPlay();
}
