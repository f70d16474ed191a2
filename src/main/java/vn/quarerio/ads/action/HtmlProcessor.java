/*
 * Keeps a reference to an AdWebView next to a processHTML method that accepts a string.
 */
package vn.quarerio.ads.action;

class HtmlProcessor {
    final AdWebView owner;

    HtmlProcessor(AdWebView webView) {
        this.owner = webView;
    }

    public void processHTML(String html) {
    }
}
