// Stands in for the H5 (web/mini-app) container engine: the context a page lives in.
package dingtalk.alipay.mobile.h5container.api;

import android.content.Context;

public class H5Context {
    private final Context context;

    public H5Context(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
