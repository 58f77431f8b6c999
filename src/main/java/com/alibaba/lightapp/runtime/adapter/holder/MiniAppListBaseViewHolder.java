package com.alibaba.lightapp.runtime.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

/** A view of a mini-app list: a row, the header, the empty state or the settings footer. */
public class MiniAppListBaseViewHolder extends RecyclerView.ViewHolder {

    public MiniAppListBaseViewHolder(View view) {
        super(view);
    }

    public View getView() {
        return itemView;
    }

    /** Shows an app (rows only). */
    public void bind(MiniAppListItemModel model) {
    }
}
