package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

import unnamed.R;

/** The To side's text message row. */
public final class UserTextToViewHolder extends UserTextViewHolder {

    public UserTextToViewHolder() {
        super(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getStubLayoutId() {
        return R.layout.chatting_item_text;
    }

    @Override
    protected void initSubViews(View rootView) {
    }

    @Override
    protected void applyBubbleBackground() {
        this.containerLayout.setBackgroundResource(R.drawable.im_holders_bubble_to);
    }

    @Override
    protected void prepareContentLayout() {
    }

    @Override
    protected void bindSubContent(Activity activity, Message message, int position) {
        // The sender of a group message to everyone (@ open id 0) may turn it into an announcement or an alert.
        boolean convertible = message.conversation() != null && message.conversation().type() == com.alibaba.wukong.im.Conversation.TYPE_GROUP
                && message.atOpenIds() != null && message.atOpenIds().containsKey(0L);
        this.atAllConvertLayout.setVisibility(convertible ? View.VISIBLE : View.GONE);
    }
}
