/*
 * Base of a forward header item: the page passes in a host and a plugin context through the two
 * setters, and subclasses read them from the protected fields.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import com.alibaba.android.dingtalkim.forward.header.ForwardPluginContext;

import unnamed.ForwardHost;

/** An item of the forward page's header slot "im_forward_page_header_slot". */
public abstract class IMForwardBasePlugin {

    protected ForwardHost host;
    protected ForwardPluginContext pluginContext;

    public void setHost(ForwardHost host) {
        this.host = host;
    }

    public void setPluginContext(ForwardPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }
}
