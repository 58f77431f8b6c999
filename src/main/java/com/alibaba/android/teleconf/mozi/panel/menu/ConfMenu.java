/*
 * Builds and shows a conference menu from a static table that maps each Menu constant to its IMenu
 * handler. showMenu copies the table's keys, removes those listed by the session's MenuRegistry
 * and, under a flag check, Invite. It sorts the rest by enum order, keeps the data of items whose
 * handler reports available, and shows one of two dialog types. A click is sent back through
 * handleMenuClick, which finds the handler and calls handleAction with the session and context.
 * isMenuAvailable and getMenuData let other code query one entry at a time.
 */
package com.alibaba.android.teleconf.mozi.panel.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.panel.menu.dialog.ConfMenuDialog;
import com.alibaba.android.teleconf.mozi.panel.menu.dialog.ConfMenuPadDialog;
import com.alibaba.android.teleconf.mozi.panel.menu.item.IMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.BeautyMenuItem;
import unnamed.CameraMenuItem;
import unnamed.CloudRecordMenuItem;
import unnamed.ConferenceFeatureFlags;
import unnamed.ContextUtils;
import unnamed.DeviceUtils;
import unnamed.GroupPhotoMenuItem;
import unnamed.InviteMenuItem;
import unnamed.LiveMenuItem;
import unnamed.LayoutSwitchMenu;
import unnamed.MemberMenuItem;
import unnamed.MenuItemData;
import unnamed.MenuRegistry;
import unnamed.MuteMenuItem;
import unnamed.SafeMenuItem;
import unnamed.SettingMenuItem;
import unnamed.ShareMenuItem;
import unnamed.SubtitleMenuItem;
import unnamed.SummaryMenuItem;
import unnamed.TransConfMenu;
import unnamed.VirtualBgMenu;

public final class ConfMenu {
    /**
     * Declaration order is display order, because buildMenuList sorts by ordinal. Privilege has no
     * handler in the table, so it is never listed or handled.
     */
    public enum Menu {
        Safe,
        Invite,
        SwitchLayout,
        CloudRecord,
        Summary,
        Beauty,
        VirtualBg,
        Live,
        Subtitle,
        GroupPhoto,
        TransConf,
        Setting,
        Mute,
        Camera,
        Share,
        Member,
        Privilege,

    }

    public interface OnItemClickListener {
        void onItemClick(Menu menu);
    }

    /**
     * Filled once when the class loads, so the TransConf flag is read only at that moment. HashMap
     * iteration order is arbitrary, which is why buildMenuList sorts the keys.
     */
    private static final Map<Menu, IMenu> menuRegistry = new HashMap<Menu, IMenu>(16) {{
        put(Menu.Safe, new SafeMenuItem());
        put(Menu.SwitchLayout, new LayoutSwitchMenu());
        put(Menu.Invite, new InviteMenuItem());
        put(Menu.CloudRecord, new CloudRecordMenuItem());
        put(Menu.Summary, new SummaryMenuItem());
        put(Menu.Beauty, new BeautyMenuItem());
        put(Menu.VirtualBg, new VirtualBgMenu());
        put(Menu.Live, new LiveMenuItem());
        put(Menu.Subtitle, new SubtitleMenuItem());
        put(Menu.GroupPhoto, new GroupPhotoMenuItem());
        put(Menu.Setting, new SettingMenuItem());
        put(Menu.Mute, new MuteMenuItem());
        put(Menu.Camera, new CameraMenuItem());
        put(Menu.Share, new ShareMenuItem());
        put(Menu.Member, new MemberMenuItem());
        if (ConferenceFeatureFlags.isTransToRoomsEnabled()) {
            put(Menu.TransConf, new TransConfMenu());
        }
    }};

    public static void showMenu(final AbstractTeleConfView.InitContext initContext, final View anchorView) {
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public final void onItemClick(Menu item) {
                ConfMenu.handleMenuClick(item, initContext);
            }
        };

        IConfSession confSession = initContext.confSession;

        // remove unuse menus according to strategy
        MenuRegistry menuRegister = MenuRegistry.Companion.getInstance(confSession);
        // A copy, so the removals below do not change the static table.
        final List<Menu> menuDataList = new ArrayList<>(ConfMenu.menuRegistry.keySet());
        if (menuRegister != null) {
            // Each id the registry lists is removed once. Null ids are skipped, and ids not in the
            // table are ignored by remove.
            for (Menu menu : menuRegister.menuItems) {
                if (menu != null) {
                    menuDataList.remove(menu);
                }
            }
        }

        // Invite stays if its flag is on or if DeviceUtils' platform check passes. It is removed
        // only when both are false.
        if (!ConferenceFeatureFlags.isInviteMenuEnabled() && !DeviceUtils.isVivoPlatform()) {
            menuDataList.remove(Menu.Invite);
        }

        List<MenuItemData> menuData = buildMenuList(menuDataList, confSession);

        final Context hostContext = initContext.context;
        final Dialog dialog;
        // The same platform check selects the pad dialog, which also receives the anchor view.
        // Otherwise the plain dialog ignores anchorView.
        if (DeviceUtils.isVivoPlatform()) {
            dialog = new ConfMenuPadDialog(hostContext, menuData, onItemClickListener, anchorView);
        } else {
            dialog = new ConfMenuDialog(hostContext, onItemClickListener, menuData);
        }


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // ContextUtils.setFlag(activity, true) runs only for an Activity host that passes
                // both alive checks, so a finishing or destroyed activity is not touched.
                if (hostContext instanceof Activity) {
                    Activity activity = (Activity) hostContext;
                    if (ActivityUtils.isActivityAlive(activity) && ContextUtils.isContextAlive(activity)) {
                        ContextUtils.setFlag(activity, true);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * True in two exclusive cases: the platform check passes and the pad action-sheet flag is on;
     * or the platform check fails, the light-mode flag is on, and the remote boolean
     * "optimize_phone_more_menu" (default false) is true.
     */
    public static boolean isCompactMenuEnabled() {
        return (DeviceUtils.isVivoPlatform() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled())
                || (!DeviceUtils.isVivoPlatform() && ConferenceFeatureFlags.isLightModeFeatureEnabled() && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "optimize_phone_more_menu", false));
    }

    /**
     * Returns false for ids with no handler, such as Privilege, or TransConf when its flag was off
     * at class load.
     */
    public static boolean isMenuAvailable(Menu itemId, @Nullable IConfSession confSession) {
        IMenu menu = menuRegistry.get(itemId);
        if (menu != null) {
            return menu.available(confSession);
        }
        return false;
    }

    /**
     * Returns null for ids with no handler, so callers must check for null.
     */
    public static MenuItemData getMenuData(Menu itemId, @Nullable IConfSession confSession) {
        IMenu menu = menuRegistry.get(itemId);
        if (menu != null) {
            return menu.getData(confSession);
        }

        return null;
    }

    public static void handleMenuClick(Menu itemId, AbstractTeleConfView.InitContext initContext) {
        IMenu iMenu = menuRegistry.get(itemId);
        // Unknown ids are logged and ignored rather than throwing.
        if (iMenu == null) {
            DDLog.c("ConfMenu", "handleClick, no match menu");
            return;
        }

        // Checked after the lookup, so a null context with an unknown id logs only the first
        // message.
        if (initContext == null || initContext.confSession == null) {
            DDLog.c("ConfMenu", "handleClick conf session or context is null");
            return;
        }

        iMenu.handleAction(initContext.confSession, initContext.context, initContext);
    }

    /**
     * Sorts the caller's list in place. Subtracting ordinals cannot overflow, since ordinals are
     * small and non-negative. For example, [Member, Safe] compares 15 - 0 > 0, giving [Safe,
     * Member].
     */
    private static List<MenuItemData> buildMenuList(List<Menu> items, @Nullable final IConfSession confSession) {
        final List<MenuItemData> list = new ArrayList<>();
        Collections.sort(items, new Comparator<Menu>() {
            @Override
            public final int compare(Menu left, Menu right) {
                return left.ordinal() - right.ordinal();
            }
        });

        for (Menu menu : items) {
            IMenu iMenu = menuRegistry.get(menu);
            // Items whose handler reports unavailable for this session are dropped here, so the
            // dialog receives only the entries to display.
            if (iMenu != null && iMenu.available(confSession)) {
                list.add(iMenu.getData(confSession));
            }
        }

        return list;
    }
}
