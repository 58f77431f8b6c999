// Stands in for the mini-app engine (ariver): a page of a running app.
package com.alibaba.ariver.app;

public interface PageNode extends dingtalk.alipay.mobile.h5container.api.H5CoreNode {
    String getPageURI();
}
