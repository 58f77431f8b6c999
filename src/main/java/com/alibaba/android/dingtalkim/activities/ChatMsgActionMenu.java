package com.alibaba.android.dingtalkim.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.richtext.RichTextCopyTip;
import com.alibaba.android.dingtalkim.views.menu.MenuAdapter;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMenuItem;
import unnamed.ChatMenuPlugin;
import unnamed.ImGrayUtil;
import unnamed.MenuContext;
import unnamed.MessageUtils;

/**
 * The long-press menu of a chat message: the items the menu plugins give for the message, shown
 * as a grid of menu cells in a popup over the chat. A tap on an item closes it and carries the
 * item out through the handler its plugin gives. A rich-text message's menu comes with the
 * rich-text copy tip when the new copy is on.
 */
public class ChatMsgActionMenu {
    private final ChatMsgActivity activity;
    private final List<ChatMenuItem> items = new ArrayList<>();
    private PopupWindow popup;
    private RichTextCopyTip richTextTip;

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
        RecyclerView grid = new RecyclerView(activity);
        grid.setBackgroundColor(0xE6333333);
        grid.setLayoutManager(new GridLayoutManager(activity, Math.min(items.size(), 5)));
        grid.setAdapter(new MenuAdapter(activity, items, item -> {
            dismiss();
            handle(item, message);
        }));
        popup = new PopupWindow(grid, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        View anchor = context != null && context.anchorView != null ? context.anchorView : container;
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        if (MessageUtils.isRichTextMessage(message) && ImGrayUtil.isRichTextNewCopyEnabled()) {
            richTextTip = new RichTextCopyTip(activity, new RichTextTipListener(activity));
            richTextTip.show(anchor);
        }
    }

    /** The plugin that gives a handler for the picked item carries it out on the message. */
    @SuppressWarnings("unchecked")
    private void handle(ChatMenuItem item, Message message) {
        List<ChatMenuPlugin> plugins = (List<ChatMenuPlugin>) activity.getProperty("chat_page_property_menu_plugins");
        for (ChatMenuPlugin plugin : plugins == null ? new ArrayList<ChatMenuPlugin>() : plugins) {
            ChatMenuHandler handler = plugin.buildMenuHandler(item);
            if (handler != null) {
                handler.handle(activity, message);
                return;
            }
        }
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
        if (richTextTip != null) {
            richTextTip.dismiss();
            richTextTip = null;
        }
    }
}
