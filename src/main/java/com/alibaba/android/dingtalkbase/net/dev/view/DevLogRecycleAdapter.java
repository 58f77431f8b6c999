/*
 * Binds a list of recorded RPCs to plain text rows. onCreateViewHolder builds a padded TextView,
 * onBindViewHolder writes the url of the entry at that position into it, and getItemCount reads
 * the same list, so each setData call fully decides what rows exist.
 */
package com.alibaba.android.dingtalkbase.net.dev.view;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.net.dev.model.BaseNetDO;
import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rows of the developer network log: one row a recorded RPC, showing its url. setData replaces
 * the rows.
 */
public class DevLogRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface ItemClickListener {
        void onItemClick(BaseNetDO baseNetDO);
    }

    private CopyOnWriteArrayList<NetRpcDetailDO> data = new CopyOnWriteArrayList<>();

    public void setData(CopyOnWriteArrayList<NetRpcDetailDO> data) {
        // A null list becomes an empty one, so getItemCount and binding never meet null.
        this.data = data != null ? data : new CopyOnWriteArrayList<NetRpcDetailDO>();
        // The whole list is replaced, so every row is refreshed, not just the changed ones.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Turns 8 dp into pixels: at density 2.0 this gives 16 px on each side.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position).url);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
