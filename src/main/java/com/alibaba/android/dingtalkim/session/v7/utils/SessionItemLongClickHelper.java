/*
 * Handles a long press on a conversation row. It notifies the callback, keeps the menu items whose
 * isShow accepts the row and the menu's status, and lists their titles in a dialog. Choosing an
 * entry runs that item's onClick with the same conversation.
 */
package com.alibaba.android.dingtalkim.session.v7.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList;
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.android.dingtalkim.session.plugin.HomeSessionPluginManager;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/** A session row's long press: the menu items that apply to the row, in a dialog. */
public class SessionItemLongClickHelper {

    public interface SessionItemLongClickCallback {
        CustomSessionListPlugin getCustomSessionListPlugin();

        boolean isInBurnChatSessionList();

        boolean isEfficientModeOpen();

        void onLongClickConversation(Conversation conversation);

        LongClickMenuList getLongClickMenuList();
    }

    private final Activity activity;
    private final SessionItemLongClickCallback callback;

    /**
     * touchY is not stored, so the dialog is not placed by touch position.
     */
    public SessionItemLongClickHelper(Activity activity, SessionItemLongClickCallback callback, float touchY) {
        this.activity = activity;
        this.callback = callback;
    }

    /** False when the row is no conversation or no item applies. */
    public boolean handleLongClick(DingtalkConversation dc) {
        // Rows without an engine conversation return false without notifying the callback.
        if (dc == null || dc.mConversation == null) {
            return false;
        }
        final Conversation conversation = dc.mConversation;
        // The callback is notified before the menu is checked, so it hears about the press even
        // when no dialog appears.
        callback.onLongClickConversation(conversation);
        LongClickMenuList menu = callback.getLongClickMenuList();
        // status is null when there is no menu; each item's isShow must then accept null.
        HomeSessionPluginManager.Callback status = menu == null ? null : menu.status;
        final List<LongClickMenuList.MenuItem> shown = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (menu != null) {
            for (LongClickMenuList.MenuItem item : menu) {
                // Items are checked in menu order, and a title is added only together with its
                // item.
                if (item.isShow(status, conversation)) {
                    shown.add(item);
                    titles.add(item.getTitle(activity));
                }
            }
        }
        // Returns false when no item applies, leaving the long press unhandled.
        if (shown.isEmpty()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both lists, because shown and titles were filled together
                        // in the same order.
                        shown.get(which).onClick(activity, conversation);
                    }
                }).show();
        return true;
    }
}
