/*
 * Builds a bottom-bar tab as a vertical, centred LinearLayout with an icon-font view above a title
 * view. select and deselect flip a private flag and then call refresh. refresh paints both views
 * blue or the level-3 base colour and copies the flag into the View's own selected state.
 */
package com.alibaba.android.dingtalk.wallet.paycode.view.bottomtab;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.BottomNavItem;
import unnamed.R;
import unnamed.ResourceUtils;

/** A tab of the bottom bar: its icon over its title, blue while selected. */
public class BottomNavItemView extends LinearLayout {
    BottomNavItem item;
    final IconFontTextView iconView;
    final TextView titleView;
    private boolean selected;

    /**
     * The constructor never calls refresh, so both views keep the TextView default colour until
     * select or deselect runs.
     */
    public BottomNavItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new IconFontTextView(context);
        titleView = new TextView(context);
        // Adding the icon first places it above the title in the vertical layout.
        addView(iconView);
        addView(titleView);
    }

    public BottomNavItem getItem() {
        return item;
    }

    void select() {
        selected = true;
        refresh();
    }

    void deselect() {
        selected = false;
        refresh();
    }

    /** Colours the icon and title for the selection state. */
    void refresh() {
        int color = ResourceUtils.getColor(selected ? R.color.ui_common_blue1_color : R.color.ui_common_level3_base_color);
        iconView.setTextColor(color);
        titleView.setTextColor(color);
        // The View's own selected state is set as well, so state-based drawables and accessibility
        // follow the tab.
        setSelected(selected);
    }
}
