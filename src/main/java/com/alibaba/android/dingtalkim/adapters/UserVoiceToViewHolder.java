/*
 * Sent-side voice row: it gives UserVoiceViewHolder the to layout and the audio stub and passes
 * true to its constructor, with its extra-view and audio-binding hooks left empty.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import unnamed.R;

/** The user's own voice message's row. */
public final class UserVoiceToViewHolder extends UserVoiceViewHolder {

    public UserVoiceToViewHolder() {
        super(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getStubLayoutId() {
        return R.layout.chatting_item_audio;
    }

    @Override
    protected void initCustomViews(View view) {
    }

    @Override
    protected void bindAudioContent(Activity activity, Message message, MessageContent.AudioContent audioContent, int position) {
    }
}
