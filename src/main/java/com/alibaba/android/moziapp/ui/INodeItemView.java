package com.alibaba.android.moziapp.ui;

import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfRender;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.framework.provider.Provider;

import unnamed.MemberNode;

/**
 * A tile of the video grid that shows one member node.
 */
public interface INodeItemView {
    MemberNode getNode();

    void bindNode(MemberNode node, Provider<ConfStream, SubscribeOption> subscribeProvider);

    void activate();

    void deactivate();

    IConfRender getRender();
}
