package com.alibaba.android.teleconf.mozi.panel.control;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

/**
 * What the taps of the meeting's bottom toolbar open.
 */
public interface IMoziControlFragmentClick {

    /** The "More" tab: the settings sheet, or on a compact menu a menu by the tab. */
    void onClickMore(PluginContext pluginContext, View anchorView);

    /** Where a toolbar tap happened: the page, its fragment and the meeting. */
    class PluginContext {
        public Context context;
        public Fragment fragment;
        public FragmentManager fragmentManager;
        public IConfSession confSession;
        public AbstractTeleConfView.InitContext initContext;
    }

    /** The More tab's tap. */
    class ClickInfo extends PluginContext {
    }

    /** A share tab's tap. */
    class ClickContext extends PluginContext {
        public IConfSession getSession() {
            return confSession;
        }

        public void setSession(IConfSession session) {
            confSession = session;
        }
    }
}
