/*
 * Shows the menu at the bottom of the screen, centred horizontally. The isPhone flag, read at
 * construction, picks both the window width (fixed dialogWidth or full width) and the width that
 * items are computed from.
 */
package com.alibaba.android.teleconf.mozi.panel.menu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ContextUtils;
import unnamed.MenuItemData;
import unnamed.ResourceIds3;

public class ConfMenuDialog extends BaseConfMenuDialog {
    private final boolean isPhone;

    public ConfMenuDialog(@NonNull Context context,
                          @NonNull ConfMenu.OnItemClickListener listener,
                          @NonNull List<MenuItemData> items) {
        super(context, items, listener);
        // Read once, so a later rotation does not change this dialog's width choices.
        isPhone = ContextUtils.isLandscape(context);
    }

    @Override
    protected final int getItemWidth() {
        int padding = getContext().getResources().getDimensionPixelOffset(ResourceIds3.dimen.conf_menu_dialog_recycler_padding);
        int width = isPhone ? dialogWidth : ActivityUtils.getScreenWidth(getContext());
        // Four columns share the width left after padding on both sides. For example, 1080 px with
        // 24 px padding gives (1080 − 48) / 4 = 258 px per item.
        return (width - 2 * padding) / 4;
    }

    @Override
    public void show() {
        // Called first so that onCreate has built the content before the window attributes are
        // changed.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = isPhone ? dialogWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(ResourceIds3.drawable.tele_ui_bg_conf_menu_dialog_phone);
    }

}
