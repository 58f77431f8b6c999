/*
 * Received-side text row: it passes false to the UserTextViewHolder constructor, uses the from
 * layout filled with the text stub, and paints the from bubble on the inherited containerLayout.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

import unnamed.R;

/** The From side's text message row. */
public final class UserTextFromViewHolder extends UserTextViewHolder {

    public UserTextFromViewHolder() {
        super(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_item_from;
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
        this.containerLayout.setBackgroundResource(R.drawable.im_holders_bubble_from);
    }

    @Override
    protected void prepareContentLayout() {
    }

    @Override
    protected void bindSubContent(Activity activity, Message message, int position) {
    }
}
