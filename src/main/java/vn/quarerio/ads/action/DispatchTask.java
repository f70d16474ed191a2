package vn.quarerio.ads.action;

class DispatchTask implements Runnable {
    final AdWebView owner;
    private final String message;

    DispatchTask(AdWebView webView, String message) {
        this.owner = webView;
        this.message = message;
    }

    @Override
    public void run() {
        AdWebView.loadUrlDirect(this.owner, this.message);
    }
}
