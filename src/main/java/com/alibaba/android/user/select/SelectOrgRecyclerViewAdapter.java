/*
 * Adapter for the organisation panel's rows, each a plain TextView created in code. The view type
 * is the ordinal of the row model's ViewType, so creation styles the dividers and binding fills
 * the text by the type of the row's data. setFocusDark switches the text colours and rebinds every
 * row.
 */
package com.alibaba.android.user.select;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;
import com.alibaba.android.user.contact.adapters.AbsRecyclerAdapterWithHeaderAndFooter;
import com.alibaba.android.user.select.model.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.R;

/** The rows of the organisation panel: organisations (the selected one marked), extras, dividers. */
public class SelectOrgRecyclerViewAdapter extends AbsRecyclerAdapterWithHeaderAndFooter<BaseViewModel, RecyclerView.ViewHolder> {

    /** Told when the panel finished opening. */
    public interface PanelAnimatorListener {
        void onAnimationEnd();
    }

    public final List<PanelAnimatorListener> panelAnimatorListeners = new ArrayList<>();
    private boolean focusDark;

    public void setFocusDark(boolean focusDark) {
        this.focusDark = focusDark;
        notifyDataSetChanged();
    }

    @Override
    protected int getViewType(BaseViewModel item) {
        // A null row counts as a divider, so a gap in the list still draws a line.
        return item == null ? BaseViewModel.ViewType.DIVIDER.ordinal() : item.getViewType().ordinal();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView view = new TextView(context);
        // Both divider kinds look the same: 1dp high, no vertical padding, filled with the level-4
        // colour. Other rows get 16dp side padding and 8dp vertical padding and wrap their text.
        boolean divider = viewType == BaseViewModel.ViewType.DIVIDER.ordinal() || viewType == BaseViewModel.ViewType.DIVIDER_VIEW.ordinal();
        int pad = ActivityUtils.dp2px(context, 16f);
        view.setPadding(pad, divider ? 0 : pad / 2, pad, divider ? 0 : pad / 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                divider ? ActivityUtils.dp2px(context, 1f) : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (divider) {
            // Set only at creation; holders are reused only for the same view type, so a divider's
            // background never reaches a text row.
            view.setBackgroundColor(context.getResources().getColor(R.color.ui_common_level4_base_color));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, BaseViewModel item) {
        TextView view = (TextView) holder.itemView;
        Object data = item == null ? null : item.getData();
        // Colour is set on every bind because a recycled view keeps the last row's colour.
        int textColor = view.getResources().getColor(focusDark ? R.color.ui_common_level1_base_color_dark : R.color.ui_common_level1_base_color);
        view.setTextColor(textColor);
        if (data instanceof IOrgSelectView.OrgItem) {
            IOrgSelectView.OrgItem org = (IOrgSelectView.OrgItem) data;
            // The selected organisation gets a check mark before its name and the blue colour;
            // other rows use the theme colour.
            view.setText(org.selected ? "\u2713 " + org.name : org.name);
            view.setTextColor(org.selected ? view.getResources().getColor(R.color.ui_common_blue1_color) : textColor);
        } else if (data instanceof IOrgSelectView.ExtraItem) {
            view.setText(((IOrgSelectView.ExtraItem) data).title);
        } else if (data instanceof String) {
            view.setText((String) data);
        } else {
            // Unknown data clears the text so a recycled row shows nothing stale.
            view.setText(null);
        }
    }
}
