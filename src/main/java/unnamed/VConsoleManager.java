package unnamed;

import dingtalk.alipay.mobile.h5container.api.H5Page;

/** The debug console (vConsole) mini app: its page once it is open. */
public final class VConsoleManager {
    public volatile H5Page page;

    private VConsoleManager() {
    }

    public static final class Holder {
        public static final VConsoleManager INSTANCE = new VConsoleManager();
    }
}
