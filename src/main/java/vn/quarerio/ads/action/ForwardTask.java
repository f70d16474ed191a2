package vn.quarerio.ads.action;

class ForwardTask implements Runnable {
    final AdContainer owner;
    private final String message;

    ForwardTask(AdContainer container, String message) {
        this.owner = container;
        this.message = message;
    }

    @Override
    public void run() {
        AdContainer.forwardMessage(this.owner, this.message);
    }
}
