package com.alibaba.android.teleconf.mozi.panel.title;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * What a tap on the meeting title opens.
 */
public interface IMoziTitleFragmentClick {

    Fragment onClickConfInfo(PluginContext pluginContext);

    final class PluginContext {
        public FragmentManager fragmentManager;
        /** The bottom edge of the title on screen, where the opened panel is anchored. */
        public int anchorViewY;
    }
}
