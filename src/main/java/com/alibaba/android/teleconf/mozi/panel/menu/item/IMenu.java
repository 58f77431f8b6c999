package com.alibaba.android.teleconf.mozi.panel.menu.item;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

import unnamed.MenuItemData;

/**
 * Menu item interface
 */
public interface IMenu {

    /**
     * Is the menu available
     *
     * @param session the conference session
     * @return true/false
     */
    boolean available(@NonNull IConfSession session);

    /**
     * Handle the menu action event
     *
     * @param session     the conference session
     * @param activity    the context used to handle the action
     * @param initContext init context
     */
    void handleAction(@NonNull IConfSession session, @NonNull Context activity,
                      @NonNull AbstractTeleConfView.InitContext initContext);

    /**
     * Get the menu data
     *
     * @param session the conference session
     * @return the menu data
     */
    MenuItemData getData(@NonNull IConfSession session);
}
