package com.alibaba.android.dingtalkim.views.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ChatMenuItem;

/** A cell of the message menu; gray is false for an item shown but not usable. */
public abstract class BaseMenuViewHolder extends RecyclerView.ViewHolder {

    protected BaseMenuViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindItem(ChatMenuItem item, boolean gray);
}
