package com.alibaba.android.teleplugin.home.video.recycler.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of a row type no creator is registered for: an empty view. */
public class NullViewHolder extends RecyclerView.ViewHolder {

    public NullViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
