package com.dingtalk.slashcommand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A row of the slash-command picker: it binds the data of its item. */
public abstract class SlashCommandViewHolder extends RecyclerView.ViewHolder {

    public SlashCommandViewHolder(View itemView) {
        super(itemView);
    }

    /** Binds the item's data; rows that report their exposure add their key to the shared list. */
    public abstract void bindData(Object itemData, List mutableExposedKeys);
}
