/*
 * Adds member binding to the render contract; the subscribe option comes either as one fixed value
 * or from a provider typed over ConfStream and SubscribeOption.
 */
package com.alibaba.android.mozisdk.conf;

import com.alibaba.android.mozisdk.framework.provider.Provider;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoadStrategy;

import unnamed.MemberNode;

/**
 * A render bound to a member (or a member node) that follows the member's current stream.
 */
public interface IConfMemberRender extends IConfRender {

    void setMember(ConfMember member, SubscribeOption subscribeOption);

    /**
     * Same binding as the overload above, but with a provider instead of a single SubscribeOption;
     * setMemberNode accepts only this form.
     */
    void setMember(ConfMember member, Provider<ConfStream, SubscribeOption> streamSubscribeOptionProvider);

    void setMemberNode(MemberNode memberNode, Provider<ConfStream, SubscribeOption> streamSubscribeOptionProvider);

    ConfMember getMember();

    void setStream(ConfStream stream);

    void setStreamLoadStrategy(StreamLoadStrategy streamLoadStrategy);

    void setRenderPolicy(RtcRender.RenderPolicy renderPolicy);

    void setRotateByOrientation(boolean rotateByOrientation);

    void removeParent();
}
