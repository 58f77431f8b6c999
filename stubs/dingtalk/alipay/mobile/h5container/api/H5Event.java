// Stands in for the H5 (web/mini-app) container engine: a JS-bridge call, with its action (a),
// the node it targets (b) and its parameters (e), as the engine's build names them.
package dingtalk.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    /** Bridge errors and their codes. */
    public enum Error {
        NONE(0), INVALID_PARAM(2), UNKNOWN_ERROR(3), FORBIDDEN(4);

        public final int code;

        Error(int code) {
            this.code = code;
        }
    }

    public String a;
    public H5CoreNode b;
    public JSONObject e;
    private Activity activity;

    public H5Event(String action, JSONObject param, H5CoreNode target, Activity activity) {
        this.a = action;
        this.e = param;
        this.b = target;
        this.activity = activity;
    }

    /** The activity the event came from. */
    public Activity a() {
        return activity;
    }

    /** The target page, or null when the target is not a page. */
    public H5Page b() {
        return b instanceof H5Page ? (H5Page) b : null;
    }
}
