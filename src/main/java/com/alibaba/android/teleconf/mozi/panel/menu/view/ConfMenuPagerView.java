/*
 * One page of the menu: a four-column RecyclerView grid whose adapter keeps its own copy of the
 * page's items. Items with a positive state get a slash-capable cell and the rest get a plain
 * cell. Each cell is given the item width on bind, and a tap reports the item's menu to the
 * listener.
 */
package com.alibaba.android.teleconf.mozi.panel.menu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuItemData;

public class ConfMenuPagerView extends RecyclerView {

    /**
     * The menu item data
     */
    private final List<MenuItemData> items;

    /**
     * The menu item adapter
     */
    private final MenuItemAdapter adapter;

    public ConfMenuPagerView(Context context,
                             int itemWidth,
                             List<MenuItemData> items,
                             ConfMenu.OnItemClickListener listener) {
        super(context);
        adapter = new MenuItemAdapter(itemWidth, listener);
        // Four columns, the same divisor the dialogs use for item width and row count.
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
        this.items = items;
        // Copies the element references into the adapter's own list, so the adapter stops reading
        // the subList. This happens in the constructor, before any layout pass asks the adapter
        // for items.
        adapter.items.clear();
        adapter.items.addAll(items);
    }


    static final class MenuItemAdapter extends Adapter {

        @NonNull
        final List<MenuItemData> items = new ArrayList<>();

        final ConfMenu.OnItemClickListener listener;

        /**
         * The width of the item
         */
        private final int itemWidth;

        MenuItemAdapter(int itemWidth, ConfMenu.OnItemClickListener listener) {
            this.itemWidth = itemWidth;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final int getItemViewType(int position) {
            MenuItemData item = getItem(position);
            // Any positive state gives type 1 and everything else gives 0, including a position
            // with no item. onCreateViewHolder maps 1 to the slash cell and 0 to the plain cell.
            return item != null && item.state > 0 ? 1 : 0;
        }

        @Nullable
        final MenuItemData getItem(int position) {
            // Out-of-range positions, including RecyclerView.NO_POSITION (−1), return null instead
            // of throwing.
            if (position >= 0 && position < getItemCount()) {
                return items.get(position);
            }
            return null;
        }

        @NonNull
        @Override
        public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 0) {
                itemView = new ConfMenuItemView(parent.getContext());
            } else {
                itemView = new ConfMenuSlashItemView(parent.getContext());
            }
            MenuItemViewHolder viewHolder = new MenuItemViewHolder(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is read at click time, so it follows the item the cell shows
                    // now. A cell no longer bound to a position yields null, and the tap is
                    // ignored.
                    MenuItemData item = getItem(viewHolder.getAdapterPosition());
                    if (item != null && listener != null) {
                        listener.onItemClick(item.menu);
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
            MenuItemData itemData = getItem(position);
            if (itemData != null) {
                // Width comes from the itemWidth the dialog supplies. When the view has no layout
                // params yet, its width is left unchanged.
                ViewGroup.LayoutParams params = viewHolder.menuItemView.getLayoutParams();
                if (params != null) {
                    params.width = itemWidth;
                    viewHolder.menuItemView.setLayoutParams(params);
                }
                viewHolder.menuItemView.setData(itemData);
            }
        }
    }

    static final class MenuItemViewHolder extends ViewHolder {

        /**
         * The menu item view
         */
        private final BaseConfMenuItemView menuItemView;

        MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds for every view onCreateViewHolder creates, since both cell types
            // extend BaseConfMenuItemView.
            menuItemView = (BaseConfMenuItemView) itemView;
        }
    }

}
