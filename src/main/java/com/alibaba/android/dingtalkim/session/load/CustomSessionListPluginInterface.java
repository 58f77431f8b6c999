package com.alibaba.android.dingtalkim.session.load;

import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;

/** Serves the custom session list plugin of a home tab (1: all conversations). */
public interface CustomSessionListPluginInterface {
    CustomSessionListPlugin getCustomSessionListPlugin(int tabType);
}
