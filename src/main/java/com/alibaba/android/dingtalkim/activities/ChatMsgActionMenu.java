package com.alibaba.android.dingtalkim.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMenuItem;
import unnamed.MenuContext;

/**
 * The long-press menu of a chat message: the items the menu plugins give for the message, shown
 * in a popup over the chat. A tap on an item closes it.
 */
public class ChatMsgActionMenu {
    private final ChatMsgActivity activity;
    private final List<ChatMenuItem> items = new ArrayList<>();
    private PopupWindow popup;

    public ChatMsgActionMenu(ChatMsgActivity activity) {
        this.activity = activity;
    }

    public void show(View container, Message message, MenuContext context) {
        dismiss();
        items.clear();
        items.addAll(ChatMenusGenerator.buildMenus(activity, activity.getConversation(), message, context, null));
        if (items.isEmpty() || container == null) {
            return;
        }
        LinearLayout row = new LinearLayout(activity);
        for (ChatMenuItem item : items) {
            TextView text = new TextView(activity);
            text.setText(item.title != null ? item.title : item.titleRes != 0 ? activity.getString(item.titleRes) : "");
            text.setPadding(24, 16, 24, 16);
            text.setOnClickListener(v -> dismiss());
            row.addView(text);
        }
        popup = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View anchor = context != null && context.anchorView != null ? context.anchorView : container;
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** The items of the menu last shown. */
    public List<ChatMenuItem> getItems() {
        return items;
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
