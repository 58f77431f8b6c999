package com.alibaba.android.teleplugin.base.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fills the view holders of a plugin-configured list with their items.
 */
public interface IRecyclerViewHolderBinder {

    void bind(RecyclerView.ViewHolder holder, Object items);
}
