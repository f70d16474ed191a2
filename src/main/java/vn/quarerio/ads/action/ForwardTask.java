/*
 * Runnable that wraps one AdContainer.loadUrlDirect call with a URL fixed at construction, so the
 * load can be run later.
 */
package vn.quarerio.ads.action;

class ForwardTask implements Runnable {
    final AdContainer owner;
    private final String url;

    ForwardTask(AdContainer container, String url) {
        this.owner = container;
        this.url = url;
    }

    @Override
    public void run() {
        AdContainer.loadUrlDirect(this.owner, this.url);
    }
}
