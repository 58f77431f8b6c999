package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.Message;

import unnamed.ActivityUtils;

/** The answer to a comment sent from the links page: the panel is cleared, or the error is shown. */
final class ConversationLinksSendCallback implements ApiEventListener<Message> {

    private final ConversationLinksInputListener outer;

    ConversationLinksSendCallback(ConversationLinksInputListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDataReceived(Message reply) {
        ConversationLinksActivity activity = outer.activity;
        activity.sending = false;
        activity.dismissLoadingDialog();
        activity.onReplySent();
    }

    @Override
    public void onException(String code, String reason) {
        outer.activity.sending = false;
        outer.activity.dismissLoadingDialog();
        ActivityUtils.showToast(reason);
    }
}
