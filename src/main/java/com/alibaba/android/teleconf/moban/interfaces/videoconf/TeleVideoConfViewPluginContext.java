package com.alibaba.android.teleconf.moban.interfaces.videoconf;

import com.alibaba.android.teleconf.moban.interfaces.ViewPluginContext;

import unnamed.ConfPresetHolder;

/**
 * A view plugin's context on the video meeting page: the page's tracking id and the meeting's
 * preset (camera facing ...).
 */
public class TeleVideoConfViewPluginContext extends ViewPluginContext {

    /** The video meeting page as its plugins reach it. */
    public interface ITeleVideoConfAction extends IActivityAction {
        /** The page is in front and its meeting runs. */
        boolean isActive();
    }

    public String pageSpmCnt;
    public ConfPresetHolder videoConfig;
}
