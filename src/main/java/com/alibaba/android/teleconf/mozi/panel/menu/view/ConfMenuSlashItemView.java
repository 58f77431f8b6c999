/*
 * A menu cell for items with a positive state. Its icon is a SlashIconFontView that can draw a
 * slash across the glyph.
 */
package com.alibaba.android.teleconf.mozi.panel.menu.view;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.teleconf.mozi.view.SlashIconFontView;

import unnamed.MenuItemData;
import unnamed.ResourceIds3;
import unnamed.ThemeColors;

public class ConfMenuSlashItemView extends BaseConfMenuItemView {

    private SlashIconFontView iconView;

    public ConfMenuSlashItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds3.layout.layout_conf_menu_slash_item_view;
    }

    @Override
    protected final void initViews(Context context) {
        super.initViews(context);
        iconView = findViewById(ResourceIds3.id.tv_icon);
    }

    @Override
    public void setData(@Nullable MenuItemData itemData) {
        super.setData(itemData);
        if (itemData == null) {
            return;
        }
        int iconColor = ThemeColors.getThemeColor(getContext(), ResourceIds3.attr.tele_ui_attr_action_icon_color, ResourceIds3.color.tele_ui_action_icon_color_dark);
        // The disabled colour is read directly from the colour resource, not resolved through the
        // theme as the base label's is.
        int disabledColor = getContext().getResources().getColor(ResourceIds3.color.ui_common_level4_base_color);
        iconColor = itemData.iconColor != 0 ? itemData.iconColor : iconColor;
        iconView.setText(itemData.title);
        iconView.setTextColor(itemData.enabled ? iconColor : disabledColor);
        // Only state 2 draws the slash, and other positive states routed here show the plain icon.
        // hideSlash runs on every other bind because cells are reused.
        if (itemData.state == 2) {
            iconView.showSlash();
        } else {
            iconView.hideSlash();
        }
    }

}
