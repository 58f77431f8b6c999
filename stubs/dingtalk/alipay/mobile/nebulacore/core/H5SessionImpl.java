// Stands in for the H5 (web/mini-app) container engine: a session, a stack of pages with its
// data.
package dingtalk.alipay.mobile.nebulacore.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import dingtalk.alipay.mobile.h5container.api.H5Data;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import dingtalk.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

public class H5SessionImpl implements H5Session {
    private final String id;
    private final Stack<H5Page> pages = new Stack<>();
    private final Map<String, String> data = new HashMap<>();
    private H5ContentProvider webProvider;

    public H5SessionImpl(String id) {
        this.id = id;
    }

    public void addPage(H5PageImpl page) {
        page.setSession(this);
        pages.push(page);
    }

    public void setWebProvider(H5ContentProvider webProvider) {
        this.webProvider = webProvider;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Stack<H5Page> getPages() {
        return pages;
    }

    @Override
    public H5Data getData() {
        return new H5Data() {
            @Override
            public void set(String key, String value) {
                data.put(key, value);
            }

            @Override
            public String get(String key) {
                return data.get(key);
            }
        };
    }

    @Override
    public H5ContentProvider getWebProvider() {
        return webProvider;
    }
}
