/*
 * Holds the session's current display mode (pager, focus or one-to-one) and tells registered
 * listeners whenever it changes. selectMode picks the mode: first through an optional external
 * selector, otherwise from the member node count, the current mode and whether a member is sharing
 * a screen. The listener list is created in onAttach, so addListener, removeListener and
 * setDisplayMode rely on onAttach having run first.
 */
package com.alibaba.android.moziapp.extra;

import com.alibaba.android.moziapp.display.IDisplayModeSelector;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BaseComponent;

public class DisplayModeManager extends BaseComponent {

    protected List<DisplayModeListener> listeners;
    protected DisplayMode currentMode;
    protected DisplayMode defaultMode = DisplayMode.Pager;
    public IDisplayModeSelector modeSelector;

    public static DisplayModeManager getInstance(IConfSession session) {
        return getComponent(session, DisplayModeManager.class);
    }

    @Override
    public final void onAttach(IConfSession s) {
        super.onAttach(s);
        if (s.getSessionConfig().getProperty(SessionConfig.GrayKey.LARGE_SCREEN_UNIFY)) {
            // Under the large-screen flag, a copy-on-write list lets listeners add or remove
            // themselves during the notify loop without a ConcurrentModificationException.
            listeners = new CopyOnWriteArrayList<DisplayModeListener>();
        } else {
            listeners = new LinkedList<DisplayModeListener>();
        }
    }

    public final void addListener(DisplayModeListener listener) {
        // Adding a listener that is already registered is ignored, so it is never notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(DisplayModeListener listener) {
        listeners.remove(listener);
    }

    public final DisplayMode getCurrentMode() {
        return currentMode;
    }

    /**
     * 主要用于选择默认显示模式！
     */
    public final void selectMode(IConfSession session) {
        // When a selector is set, it replaces the built-in rules entirely; a null result keeps the
        // current mode.
        if (modeSelector != null) {
            // 返回 null 时不切换显示模式
            DisplayMode mode = modeSelector.selectDisplayMode(currentMode, defaultMode);
            if (mode != null) {
                setDisplayMode(mode);
            }
            return;
        }

        if (session == null) {
            return;
        }

        int size = 0;
        MemberNodeManager nodeManager = MemberNodeManager.fromSession(session);
        if (nodeManager != null) {
            size = nodeManager.size();
        }
        // Two or fewer nodes choose OneToOne; with no node manager the size stays 0, which also
        // gives OneToOne.
        if (size <= 2) {
            setDisplayMode(DisplayMode.OneToOne);
            return;
        }

        // With more than two nodes, an existing Pager or Gallery mode is kept as it is.
        if (currentMode == DisplayMode.Pager || currentMode == DisplayMode.Gallery) {
            return;
        }
        // In a video conference where some member is publishing a screen, Gallery is chosen;
        // otherwise the default mode applies.
        if (confSession != null
                && confSession.getConfType() == ConfType.VideoConf
                && confSession.getMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember instance) {
                if (instance != null) {
                    return instance.getPublishState() == ConfMember.PublishState.ScreenPublished;
                }
                return false;
            }
        }) != null) {
            setDisplayMode(DisplayMode.Gallery);
            return;
        }
        setDisplayMode(defaultMode);
    }

    public final void setDisplayMode(DisplayMode newMode) {
        // Setting the same mode again sends no notification.
        if (currentMode == newMode) {
            return;
        }
        currentMode = newMode;
        DDLog.d("DisplayModeManager", "switchDisplayMode " + currentMode);
        for (DisplayModeListener listener : listeners) {
            if (listener != null) {
                listener.onDisplayModeChange(currentMode);
            }
        }
    }

    public final void setDefaultMode(DisplayMode mode) {
        // Null is ignored, so defaultMode always holds a mode.
        if (mode != null) {
            defaultMode = mode;
        }
    }

    public enum DisplayMode {
        Pager, //分页模式
        Gallery, //专注模式
        OneToOne //1:1
    }

    public interface DisplayModeListener {
        void onDisplayModeChange(DisplayMode newMode);
    }
}
