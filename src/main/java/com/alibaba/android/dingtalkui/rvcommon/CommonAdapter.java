package com.alibaba.android.dingtalkui.rvcommon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of items shown in rows of one layout: the subclass names the layout and makes the holder
 * that binds an item; taps on a row go to the adapter listener with the row's item.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHolder<T>> {

    protected final List<T> data;
    private AdapterListener<T> adapterListener;

    public CommonAdapter(List<T> data) {
        this.data = data;
    }

    public void setAdapterListener(AdapterListener<T> listener) {
        this.adapterListener = listener;
    }

    protected abstract int getLayoutId();

    protected abstract ViewHolder<T> createViewHolder(View view);

    @Override
    public ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        final ViewHolder<T> holder = createViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (adapterListener != null && position != RecyclerView.NO_POSITION) {
                    adapterListener.onItemClick(holder, data.get(position));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (adapterListener != null && position != RecyclerView.NO_POSITION) {
                    adapterListener.onItemLongClick(holder, data.get(position));
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder<T> holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** A row's views, bound to one item at a time. */
    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }
}
