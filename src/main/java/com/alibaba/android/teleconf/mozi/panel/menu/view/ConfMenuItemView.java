/*
 * A plain menu cell that adds an icon label to the base cell and colours it from the item's data.
 */
package com.alibaba.android.teleconf.mozi.panel.menu.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.MenuItemData;
import unnamed.ResourceIds3;
import unnamed.ThemeColors;

public class ConfMenuItemView extends BaseConfMenuItemView {

    private TextView iconView;

    public ConfMenuItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds3.layout.layout_conf_menu_item_view;
    }

    @Override
    protected final void initViews(Context context) {
        super.initViews(context);
        // Runs during the base constructor. iconView has no initializer, so this assignment
        // survives.
        iconView = findViewById(ResourceIds3.id.tv_icon);
    }

    @Override
    public void setData(@Nullable MenuItemData itemData) {
        super.setData(itemData);
        if (itemData == null) {
            return;
        }
        int iconColor = ThemeColors.getThemeColor(getContext(), ResourceIds3.attr.tele_ui_attr_action_icon_color, ResourceIds3.color.tele_ui_action_icon_color_dark);
        int disabledColor = ThemeColors.getThemeColor(getContext(), ResourceIds3.attr.tele_ui_attr_common_level4_base, ResourceIds3.color.ui_common_level4_base_color);
        // Zero means no custom colour, so an item cannot ask for a fully transparent icon. A
        // disabled item uses the disabled colour whatever its iconColor is.
        iconColor = itemData.iconColor != 0 ? itemData.iconColor : iconColor;
        iconView.setText(itemData.title);
        iconView.setTextColor(itemData.enabled ? iconColor : disabledColor);
    }

}
