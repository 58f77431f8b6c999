package com.alibaba.android.dingtalkim.session.plugin;

import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/** The home session list's plugins: the long-press menu items registered in the plugin registry. */
public class HomeSessionPluginManager {

    /** What the menu items ask of the long-pressed row. */
    public interface Callback {
        boolean isGroupChat();

        boolean isSingleChat();

        boolean isBurnChat();

        boolean isAggregationChat();

        boolean isSubConversation();

        boolean isFuncAccountSubConv();

        boolean isFuncAccountConv();
    }

    private final Callback callback;

    public HomeSessionPluginManager(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public LongClickMenuList getLongClickMenuList() {
        LongClickMenuList list = new LongClickMenuList();
        list.status = callback;
        list.addAll(PluginManager.getInstance().getPlugins(LongClickMenuList.MenuItem.class));
        return list;
    }
}
