package com.alibaba.android.teleconf.moban.interfaces.videoconf;

/** A plugin that supports one conference mode (a type of the create page's mode options). */
public interface IConfModePlugin {

    boolean isMatch(String type);
}
