package com.alibaba.dingtalk.cspace.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T. Subclasses give each position a view type, make its holder
 * and bind it; a holder learns its adapter when it is made.
 */
public abstract class CsRecyclerViewAdapter<T> extends RecyclerView.Adapter<CsRecyclerViewAdapter.ViewHolder> {

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** Called when the holder is made by adapter. */
        public void bindAdapter(CsRecyclerViewAdapter adapter) {
        }

        /** Called when the holder is bound to an item of adapter. */
        public void attachAdapter(CsRecyclerViewAdapter adapter) {
        }

        /** Clears what an earlier bind showed. */
        public void resetDentry() {
        }
    }

    protected final Context context;
    protected final List<T> items = new ArrayList<>();

    public CsRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemType(int position);

    public abstract ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemHolder(ViewHolder holder, int position);

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return isItemPosition(position) ? items.get(position) : null;
    }

    /** Whether position holds an item; this adapter shows no header rows. */
    public boolean isItemPosition(int position) {
        return position >= 0 && position < items.size();
    }

    public boolean isHeaderPosition(int position) {
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = onCreateItemHolder(parent, viewType);
        holder.bindAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.attachAdapter(this);
        onBindItemHolder(holder, position);
    }
}
