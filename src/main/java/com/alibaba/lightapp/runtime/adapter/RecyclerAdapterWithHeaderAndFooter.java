/*
 * Positions run headers first, then items, then footers, and the view type tells them apart: a
 * header gets 1000 plus its index in an append-only registry of header views, an item the
 * factory's item type, a footer 2000 plus its footer index. Creating a holder decodes the type
 * back to the fixed view and detaches it from any earlier parent. Callers change the public lists
 * and maps directly; nothing here calls a notify method.
 */
package com.alibaba.lightapp.runtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.adapter.holder.MiniAppListBaseViewHolder;
import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MiniAppListViewHolderFactory;

/**
 * A mini-app list with header views before the rows and footer views after them. Binding the
 * last row asks the host for the next page while it has more.
 */
public class RecyclerAdapterWithHeaderAndFooter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The ranges stay apart only while the factory's types stay below 1000 and fewer than 1000
     * distinct header views are seen.
     */
    private static final int TYPE_HEADER_BASE = 1000;
    private static final int TYPE_FOOTER_BASE = 2000;

    public final Context context;
    private final RecyclerView recyclerView;
    public final MiniAppListHostHandler hostHandler;
    public final LinearLayoutManager layoutManager;
    public final List<MiniAppListItemModel> items = new ArrayList<>();
    public final List<View> headerViews = new ArrayList<>();
    public final List<View> footerViews = new ArrayList<>();
    /**
     * Header views kept by resource id, with their holders, for the list header and the empty
     * state.
     */
    public final Map<Integer, View> viewsById = new HashMap<>();
    public final Map<Integer, MiniAppListBaseViewHolder> holdersById = new HashMap<>();
    /**
     * Every header view ever seen, never shrunk; its index is the view's type offset, so a view
     * keeps the same type after leaving headerViews.
     */
    private final List<View> headerTypeViews = new ArrayList<>();
    public boolean hasMore;
    public boolean headersAdded;
    public boolean showSetting;
    public int loadedCount;
    public int pageIndex = -1;
    public int requestLimit;

    public RecyclerAdapterWithHeaderAndFooter(RecyclerView recyclerView, MiniAppListHostHandler hostHandler,
            LinearLayoutManager layoutManager) {
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.hostHandler = hostHandler;
        this.layoutManager = layoutManager;
    }

    /** Takes the empty-state view out of the headers. */
    public void resetStateViews() {
        // Nothing happens when no empty-state view is registered; its entry in the header type
        // registry stays.
        View empty = viewsById.remove(R.id.miniapp_list_empty);
        if (empty != null) {
            headerViews.remove(empty);
            holdersById.remove(R.id.miniapp_list_empty);
        }
    }

    /** Puts the list header first among the headers, once. */
    public void addListHeader() {
        // The map key makes a second call do nothing.
        if (viewsById.containsKey(R.id.miniapp_list_header)) {
            return;
        }
        MiniAppListBaseViewHolder holder = MiniAppListViewHolderFactory.create(context,
                MiniAppListViewHolderFactory.TYPE_HEADER, hostHandler, layoutManager);
        viewsById.put(R.id.miniapp_list_header, holder.getView());
        holdersById.put(R.id.miniapp_list_header, holder);
        // Index 0 puts it ahead of any header added earlier, such as the empty state.
        headerViews.add(0, holder.getView());
    }

    /** Lets go of the views the adapter holds. */
    public void release() {
        // Views leave their parents but stay in the lists.
        for (View view : headerViews) {
            detach(view);
        }
        for (View view : footerViews) {
            detach(view);
        }
    }

    private static void detach(View view) {
        // A view can have only one parent, and adding one that still has a parent throws, so it is
        // removed before a holder takes it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + items.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 items and 1 footer: positions 0 and 1 are headers, 2 to 6 items, and 7
        // gives 2000 + (7 - 2 - 5) = 2000.
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + headerTypeOf(headerViews.get(position));
        }
        position -= headerViews.size();
        if (position < items.size()) {
            return MiniAppListViewHolderFactory.TYPE_ITEM;
        }
        return TYPE_FOOTER_BASE + position - items.size();
    }

    private int headerTypeOf(View view) {
        // A view's first lookup appends it, so its type is its order of first appearance.
        int type = headerTypeViews.indexOf(view);
        if (type < 0) {
            headerTypeViews.add(view);
            type = headerTypeViews.size() - 1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are checked first since every footer type is also at least the header base.
        if (viewType >= TYPE_FOOTER_BASE) {
            View view = footerViews.get(viewType - TYPE_FOOTER_BASE);
            detach(view);
            return new MiniAppListBaseViewHolder(view);
        }
        if (viewType >= TYPE_HEADER_BASE) {
            View view = headerTypeViews.get(viewType - TYPE_HEADER_BASE);
            detach(view);
            return new MiniAppListBaseViewHolder(view);
        }
        // Any other type is an item row built by the factory.
        return MiniAppListViewHolderFactory.create(context, viewType, hostHandler, layoutManager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position - headerViews.size();
        // Header and footer views come ready-made, so their positions bind nothing.
        if (index < 0 || index >= items.size()) {
            return;
        }
        ((MiniAppListBaseViewHolder) holder).bind(items.get(index));
        // Posted so the request runs after the current binding pass; binding the last row again
        // posts another request while the host reports more.
        if (index == items.size() - 1 && hostHandler.hasMoreItems()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    hostHandler.fetchMoreItems();
                }
            });
        }
    }
}
