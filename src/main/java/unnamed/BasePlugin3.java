package unnamed;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5CoreNode;
import dingtalk.alipay.mobile.h5container.api.H5Event;

/**
 * A bridge plugin of the web container: it names its actions in onPrepare, may intercept an event
 * before the others handle it, and consumes the event by returning true. By default it does
 * neither.
 */
public class BasePlugin3 {

    public void onInitialize(H5CoreNode node) {
    }

    public void onPrepare(JsApiRegistry registry) {
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public void onRelease() {
    }
}
