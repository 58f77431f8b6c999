package unnamed;

import com.alibaba.android.dingtalk.extension.js.JsCallback;

/**
 * The bundles' JS bridge as a web page reaches it: API calls and subject subscriptions go to the
 * bundle plugin that serves them, activity results go back to the plugin that asked.
 */
public abstract class JsBridgeContainerBase extends BasePlugin {

    /** Hands the request to the plugin serving its api; false when none does. */
    public abstract boolean invokeApi(JsRequest request, JsCallback callback);

    /** Gives the result to the plugin that started requestCode; false when none did. */
    public abstract boolean onActivityResult(int requestCode, int resultCode);

    /** Subscribes the page to the request's subject; false when no plugin has it. */
    public abstract boolean subscribe(JsRequest request, JsCallback callback);

    /** Ends the page's subscription to the request's subject; false when no plugin has it. */
    public abstract boolean unsubscribe(JsRequest request);
}
