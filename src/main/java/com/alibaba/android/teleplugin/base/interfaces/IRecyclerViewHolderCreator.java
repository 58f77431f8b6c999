package com.alibaba.android.teleplugin.base.interfaces;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the view holder of one row type of a plugin-configured list.
 */
public interface IRecyclerViewHolderCreator {

    /** The row type this creator makes holders for. */
    int getType();

    RecyclerView.ViewHolder create(CreatorParams params);

    final class CreatorParams {
        public final ViewGroup parent;

        public CreatorParams(ViewGroup parent) {
            this.parent = parent;
        }
    }
}
