/*
 * Base for plugins that pass a success result to an attached CallbackSender, or drop it when none
 * is set.
 */
package unnamed;

import org.json.JSONObject;

public abstract class CallbackPlugin {

    public CallbackSender callback;

    public String getName() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    protected final void success(JSONObject jsonObject) {
        if (callback != null) {
            callback.success(jsonObject);
        }
    }
}
