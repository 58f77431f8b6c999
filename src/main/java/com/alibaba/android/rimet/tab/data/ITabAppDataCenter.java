package com.alibaba.android.rimet.tab.data;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.List;

/** Loads, keeps and saves the home tab configs of the user's orgs. */
public interface ITabAppDataCenter {

    void loadSync(long orgId, String trigger);

    void loadAsync(long orgId, String trigger);

    /** Stores the configs of several orgs without publishing them. */
    void loadAsync(List<Long> orgIds);

    /** Saves the user's edit of an org's tabs: the tab, more and hidden sections in order. */
    void update(long orgId, List<IHomeTabApp> tabApps, List<IHomeTabApp> moreApps, List<IHomeTabApp> hiddenApps,
                ApiEventListener<Void> listener);
}
