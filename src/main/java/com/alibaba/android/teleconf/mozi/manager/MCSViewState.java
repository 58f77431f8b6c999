/*
 * Per-session holder of view flags: visibility, toolbar, mirroring, lock, pause and share bar.
 * Each setter returns early when the value does not change, so listeners fire only on real
 * changes, and each listener receives the whole state object. Assigning the public fields directly
 * changes the value without notifying anyone.
 */
package com.alibaba.android.teleconf.mozi.manager;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.LinkedList;
import java.util.List;

import unnamed.BaseComponent;

/**
 * MCS 通用状态处理类
 */
public class MCSViewState extends BaseComponent {
    public interface ViewStateListener {
        void onStateChange(MCSViewState state);
    }

    /**
     * Kept in registration order, which is also the notification order.
     */
    private List<ViewStateListener> listeners = new LinkedList<>();

    public boolean visible;
    public boolean toolbarShown;
    public boolean mirrored;
    private boolean locked;
    private boolean paused;

    public static MCSViewState getInstance(IConfSession session) {
        return getComponent(session, MCSViewState.class);
    }

    public final void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        // Listeners run synchronously on the caller's thread, after the field is updated.
        notifyListeners();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setLocked(boolean locked) {
        if (this.locked == locked) {
            return;
        }
        this.locked = locked;
        notifyListeners();
    }

    public final void setToolbarShown(boolean toolbarShown) {
        if (this.toolbarShown == toolbarShown) {
            return;
        }

        this.toolbarShown = toolbarShown;
        notifyListeners();
    }

    public final void setMirrored(boolean mirrored) {
        if (this.mirrored == mirrored) {
            return;
        }

        this.mirrored = mirrored;
        notifyListeners();
    }

    public final boolean isMirrored() {
        return this.mirrored;
    }

    public final void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        notifyListeners();
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * Every listener gets the same instance and reads whichever flags it needs, since the callback
     * does not say which flag changed.
     */
    private void notifyListeners() {
        for (ViewStateListener listener : listeners) {
            if (listener != null) {
                listener.onStateChange(this);
            }
        }
    }

    public final void addListener(ViewStateListener listener) {
        // Null and duplicate listeners are rejected, so each listener is notified once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(ViewStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /** The shared document's info bar is showing. */
    public boolean shareBarShown;

    /**
     * Follows the same rule as the other setters: no notification when the value is already set.
     */
    public final void setShareBarShown(boolean shareBarShown) {
        if (this.shareBarShown == shareBarShown) {
            return;
        }
        this.shareBarShown = shareBarShown;
        notifyListeners();
    }
}
