// Stands in for the H5 (web/mini-app) container engine: a page, with its params, url, extras and
// session. Events it sends go through the engine's service; "h5PageClose" takes it off its
// session.
package dingtalk.alipay.mobile.nebulacore.core;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import dingtalk.alipay.mobile.h5container.api.H5Bridge;
import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5CallBack;
import dingtalk.alipay.mobile.h5container.api.H5Context;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import dingtalk.alipay.mobile.nebula.util.H5ServiceUtils;

public class H5PageImpl implements H5Page {
    private final Bundle params;
    private final H5Context context;
    private final Map<String, Object> extras = new HashMap<>();
    private H5Session session;
    private H5Bridge bridge;
    private WebView webView;

    public H5PageImpl(Context context, Bundle params) {
        this.context = new H5Context(context);
        this.params = params == null ? new Bundle() : params;
    }

    public void setSession(H5Session session) {
        this.session = session;
    }

    public void setBridge(H5Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return params.getString("url");
    }

    @Override
    public H5Session getSession() {
        return session;
    }

    @Override
    public H5Context getContext() {
        return context;
    }

    @Override
    public H5Bridge getBridge() {
        return bridge;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void setExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public Object getExtra(String key) {
        return extras.get(key);
    }

    public boolean sendEvent(String action, JSONObject param) {
        if ("h5PageClose".equals(action) && session != null) {
            session.getPages().remove(this);
            return true;
        }
        android.app.Activity activity = context.getContext() instanceof android.app.Activity
                ? (android.app.Activity) context.getContext() : null;
        H5Event event = new H5Event(action, param, this, activity);
        return H5ServiceUtils.getH5Service().sendEvent(event, null);
    }
}
