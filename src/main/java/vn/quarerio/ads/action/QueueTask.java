package vn.quarerio.ads.action;

class QueueTask implements Runnable {
    private static final String decoded;
    final AdWebViewClient owner;

    static {
        // XOR-decodes the obfuscated string constant
        char[] chars = "_\u001f3\u0014\u0002V\u000c,\u0005\u0005\u000f\u001a*\u0016\u0004X\u001b+\u0001_W\u0011!\u000c_F\n<\u0019\u0014\u001b\u0013$\u0007\u0016\\\u0010xRA\u0012E".toCharArray();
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
