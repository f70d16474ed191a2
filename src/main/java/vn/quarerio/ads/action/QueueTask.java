package vn.quarerio.ads.action;

class QueueTask implements Runnable {
    private static final String decoded;
    final AdWebViewClient owner;

    static {
        // XOR-decodes the obfuscated string constant
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            byte key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 113;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        decoded = (new String(chars)).intern();
    }

    QueueTask(AdWebViewClient client) {
        this.owner = client;
    }

    @Override
    public void run() {
        AdWebView.loadUrlDirect(AdWebViewClient.getWebView(this.owner), decoded);
    }
}
