/*
 * Adapter positions run header first, then dataList shifted by the header count, then the footer:
 * with a header, three items and a footer, getItemCount is 5, positions 1 to 3 map to items 0 to
 * 2, and 4 is the footer. Each RecyclerView callback passes through a public hook that forwards to
 * a protected typed default, so a subclass may override either layer.
 */
package com.alibaba.android.user.contact.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList, with optional header and footer views around the items. A
 * subclass gives each item's view type, creates the holders and binds them, under either the
 * getViewType/onCreateItemViewHolder/onBindItem names or getItemViewType/createItemViewHolder/
 * bindViewHolder. A click on an item reaches onItemClickListener with its position and item.
 */
public abstract class AbsRecyclerAdapterWithHeaderAndFooter<T, VH> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    /**
     * Item view types come from the subclass, 0 by default; an item type equal to either of these
     * would be taken for the header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Public and may be replaced or set to null; null counts as no items.
     */
    public List<T> dataList = new ArrayList<>();
    public OnItemClickListener<T> onItemClickListener;
    protected View headerView;
    protected View footerView;

    /**
     * Every position shifts, so the whole set is refreshed.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    public T getItem(int position) {
        int index = position - headerCount();
        // Header, footer and any position outside dataList give null.
        return dataList == null || index < 0 || index >= dataList.size() ? null : dataList.get(index);
    }

    protected int getViewType(T item) {
        return 0;
    }

    /**
     * An overload taking Object, distinct from getItemViewType(int); the (Object) cast in
     * getItemViewType(int) selects it.
     */
    public int getItemViewType(Object item) {
        @SuppressWarnings("unchecked")
        T t = (T) item;
        return getViewType(t);
    }

    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    protected void onBindItem(RecyclerView.ViewHolder holder, T item) {
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        @SuppressWarnings("unchecked")
        T t = (T) item;
        onBindItem(holder, t);
    }

    @Override
    public int getItemCount() {
        return (dataList == null ? 0 : dataList.size()) + headerCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with no items and both views the footer is at 1; with
        // only a footer it is at 0.
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getItemViewType((Object) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(footerView);
        }
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        // A subclass that creates no holder gets an empty View, which binding then skips.
        return holder != null ? holder : new FixedViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header, footer and placeholder rows get no binding and no click.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        final T item = getItem(position);
        bindViewHolder(holder, item);
        if (onItemClickListener == null) {
            // The row keeps the click handling its holder gave it.
            return;
        }
        // Set again on each bind; the position is read when clicked, so a row moved since binding
        // reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // pos is the dataList index, while getItem takes the raw adapter position and
                    // subtracts the header itself: with a header, adapter position 2 gives pos 1
                    // and dataList.get(1).
                    int pos = holder.getAdapterPosition() - headerCount();
                    onItemClickListener.onItemClick(pos, getItem(holder.getAdapterPosition()));
                }
            }
        });
    }

    /** The holder of the header, the footer, or an item no holder was created for. */
    static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
