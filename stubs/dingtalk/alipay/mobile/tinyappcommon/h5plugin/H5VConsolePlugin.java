// Stands in for the mini-app engine's debug-console plugin: it answers whether the console button
// shows and keeps the console app's id.
package dingtalk.alipay.mobile.tinyappcommon.h5plugin;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;

public class H5VConsolePlugin extends BasePlugin3 {
    public static final String TAG = "H5VConsolePlugin";

    @Override
    public void onPrepare(JsApiRegistry registry) {
        registry.addAction("shouldShowConsoleBtn");
    }

    public boolean ensurePackageReady(String appId) {
        return appId != null;
    }

    public String getVConsoleAppId() {
        return "";
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event != null && "shouldShowConsoleBtn".equals(event.a) && context != null) {
            context.sendBridgeResult("show", false);
            return true;
        }
        return false;
    }
}
