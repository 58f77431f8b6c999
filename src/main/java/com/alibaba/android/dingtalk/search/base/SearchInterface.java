package com.alibaba.android.dingtalk.search.base;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of search, registered as "module_search". This default offers no extras: no
 * assured search, no message narrowing, no message view holders, and no contact search page.
 */
@RegisterPlugin("module_search")
public class SearchInterface extends BasePlugin {

    public static SearchInterface getInstance() {
        return PluginManager.getInstance().getPlugin(SearchInterface.class);
    }

    public static SearchInterface getInterfaceImpl() {
        return getInstance();
    }

    public boolean isAssureSearchEnabled() {
        return false;
    }

    public boolean isMsgNarrowEnabled() {
        return false;
    }

    public boolean useMsgViewHolder() {
        return false;
    }

    /** The contact search page; null here. */
    public AbsSearchFragment newContactSearchFragment() {
        return null;
    }

    /** Drops what search keeps for the user. */
    public void onLogout() {
    }
}
