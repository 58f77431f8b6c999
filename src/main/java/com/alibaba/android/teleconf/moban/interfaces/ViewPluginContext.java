package com.alibaba.android.teleconf.moban.interfaces;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** What a view plugin of the meeting page gets from its page: the context and the page's actions. */
public class ViewPluginContext {

    /** The page (or its current part) as the plugins reach it. */
    public interface IActivityAction {
        IConfSession getConfSession();

        /** The page's tracking id. */
        String getPageSpmCnt();
    }

    public Context context;
    public IActivityAction activityAction;
}
