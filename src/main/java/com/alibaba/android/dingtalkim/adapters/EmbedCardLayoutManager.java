package com.alibaba.android.dingtalkim.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays a text message's link cards out one under another; the bubble scrolls them with the chat, not on its own. */
final class EmbedCardLayoutManager extends LinearLayoutManager {
    private final UserTextViewHolder holder;

    EmbedCardLayoutManager(UserTextViewHolder holder, Context context) {
        super(context, VERTICAL, false);
        this.holder = holder;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
