/*
 * Runnable that wraps one AdWebView.loadUrlDirect call with a URL fixed at construction, so the
 * load can be run later.
 */
package vn.quarerio.ads.action;

class DispatchTask implements Runnable {
    final AdWebView owner;
    private final String url;

    DispatchTask(AdWebView webView, String url) {
        this.owner = webView;
        this.url = url;
    }

    @Override
    public void run() {
        AdWebView.loadUrlDirect(this.owner, this.url);
    }
}
