/*
 * Sends each network event of a mini-app page to MiniAppLogger under the "mini_network" tag, with
 * a kind of request, response or error and the page's app id. Requests log method, url and params;
 * responses log url, status and body; errors log url, code and message.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5Page;

/** Reports the network calls of mini-app pages to the runtime's log. */
public final class MiniAppReporter {
    private MiniAppReporter() {
    }

    /**
     * A missing page or missing page params yields a null app id, which is still logged.
     */
    private static String appId(H5Page page) {
        return page == null || page.getParams() == null ? null : page.getParams().getString("appId");
    }

    public static void reportRequest(H5Page page, JSONObject params, String method, String url, String body) {
        MiniAppLogger.log("mini_network", "request", appId(page), method, url, params);
    }

    public static void reportResponse(H5Page page, String params, String url, int status, String headers, String body) {
        MiniAppLogger.log("mini_network", "response", appId(page), url, status, body);
    }

    public static void reportError(H5Page page, String url, int code, String message) {
        MiniAppLogger.log("mini_network", "error", appId(page), url, code, message);
    }
}
