/*
 * Received-side voice row: it gives UserVoiceViewHolder the from layout and the audio stub and
 * passes false to its constructor, with its extra-view and audio-binding hooks left empty.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import unnamed.R;

/** A received voice message's row. */
public final class UserVoiceFromViewHolder extends UserVoiceViewHolder {
    public UserVoiceFromViewHolder() {
        super(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_item_from;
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
