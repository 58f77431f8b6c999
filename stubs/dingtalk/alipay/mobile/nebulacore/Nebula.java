// Stands in for the H5 (web/mini-app) container engine: its page-stack helpers. It keeps no
// prerendered pages, so the pages are the session's pages, and no page is kept alive.
package dingtalk.alipay.mobile.nebulacore;

import android.app.Activity;
import android.os.Bundle;

import java.util.Stack;

import dingtalk.alipay.mobile.h5container.api.H5Page;

public final class Nebula {
    private Nebula() {
    }

    public static Stack<H5Page> getSessionPagesWithOutPrerender(Stack<H5Page> pages) {
        return pages;
    }

    public static boolean needPageKeepAlive(H5Page page, Activity activity) {
        return false;
    }

    public static void doKeepAlive(Activity activity, Bundle params) {
    }
}
