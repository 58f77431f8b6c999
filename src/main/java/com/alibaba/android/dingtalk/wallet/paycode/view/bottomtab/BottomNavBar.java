/*
 * Lays out a horizontal row of equal-width tab views, one per non-null BottomNavItem, and keeps
 * one of them selected. setItems rebuilds the child views and wires each view's click to
 * selectItem. selectItem deselects the previous item, selects the new one, stores it in
 * selectedItem and then notifies the listener. The itemViews list and selectedItem are the state
 * these two methods share.
 */
package com.alibaba.android.dingtalk.wallet.paycode.view.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomNavItem;
import unnamed.R;
import unnamed.ResourceUtils;

public class BottomNavBar extends LinearLayout {
    /**
     * Holds the views in the order setItems added them; selectItem walks this list, so it must be
     * rebuilt together with the child views.
     */
    private final List<BottomNavItemView> itemViews = new ArrayList<>();
    private final Context                 context;
    private BottomNavItem                 selectedItem;
    private OnItemSelectListener          listener;

    public BottomNavBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BottomNavBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(ResourceUtils.getColor(R.color.paycode_ui_common_fg_color));
        this.context = context;
    }

    /**
     * Replaces all children and skips null entries. selectedItem is not reset here, so it may
     * still refer to an item from the previous list.
     */
    public final void setItems(List<BottomNavItem> items) {
        this.removeAllViews();
        this.itemViews.clear();
        for(BottomNavItem item : items){
            if(item != null){
                final BottomNavItemView itemView = new BottomNavItemView(context);
                if (item != null) {
                    itemView.item = item;
                    itemView.iconView.setText(itemView.item.icon);
                    itemView.titleView.setText(itemView.item.title);
                    itemView.refresh();
                }
                // Width 0 with weight 1 makes the tabs share the bar's width equally; for example,
                // four tabs each get a quarter.
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0F;
                params.gravity = Gravity.CENTER;
                addView(itemView, params);
                itemView.setOnClickListener(new OnClickListener(){
                    @Override
                    public final void onClick(View view){
                        selectItem(itemView.getItem().id);
                    }

                });
                itemViews.add(itemView);
            }
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * With nothing selected, selectedId is 0, so a request for id 0 returns at once without
     * notifying the listener. Otherwise one pass deselects the old item and selects the new one.
     * If no item has itemId, selectedItem keeps its old value and the listener still receives it.
     */
    public final void selectItem(int itemId) {
        int selectedId = selectedItem != null ? selectedItem.id : 0;
        if (selectedId == itemId) {
            return;
        }
        for(BottomNavItemView itemView : itemViews){
            if (itemView != null) {
                final BottomNavItem item = itemView.getItem();
                if(item == null){
                    continue;
                }
                if (item.id == selectedId) {
                    itemView.deselect();
                } else if (item.id == itemId) {
                    itemView.select();
                    selectedItem = item;
                }
            }
        }
        if(listener != null){
            listener.onItemSelect(selectedItem);
        }
    }


    public interface OnItemSelectListener {

        void onItemSelect(BottomNavItem item);
    }
}
