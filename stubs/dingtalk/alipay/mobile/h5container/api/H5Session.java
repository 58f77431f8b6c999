// Stands in for the H5 (web/mini-app) container engine: the stack of pages of one app.
package dingtalk.alipay.mobile.h5container.api;

import java.util.Stack;

import dingtalk.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

public interface H5Session extends H5CoreNode {
    String getId();

    Stack<H5Page> getPages();

    H5Data getData();

    H5ContentProvider getWebProvider();
}
