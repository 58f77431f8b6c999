package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;

import com.alibaba.android.dingtalkim.session.plugin.HomeSessionPluginManager;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;

/** The items of a session row's long-press menu, in order. */
public class LongClickMenuList extends ArrayList<LongClickMenuList.MenuItem> {
    /** The page's answers about the long-pressed row. */
    public HomeSessionPluginManager.Callback status;

    /** One menu item: registered as a plugin, shown where the row's kind allows it. */
    public interface MenuItem {
        String getTitle(Activity activity);

        boolean isShow(HomeSessionPluginManager.Callback status, Conversation conversation);

        void onClick(Activity activity, Conversation conversation);
    }
}
