package com.alibaba.android.avbase.scene;

import com.alibaba.android.avbase.barrage.plugin.IBarragePlugin;
import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.event.IEventListener;

import unnamed.PluginManager;

/**
 * A scene of a live room page (full, half, floating): told when the live's data changed; it holds
 * the room's plugins, whose events its views hear, and the barrage of its kind of live.
 */
public interface ILiveScene {
    void onDataChanged();

    /** The scene uses the new full-screen layout. */
    boolean useNewFull();

    /** The room's plugins; null while the scene has none. */
    PluginManager getPluginManager();

    /** The comments of this kind of live. */
    IBarragePlugin getBarragePlugin();

    default void addListener(IEventListener listener) {
        if (getPluginManager() != null) {
            getPluginManager().addListener(listener);
        }
    }

    default void removeListener(IEventListener listener) {
        if (getPluginManager() != null) {
            getPluginManager().removeListener(listener);
        }
    }

    default void publishEvent(Event event, Object data) {
        if (getPluginManager() != null) {
            getPluginManager().publishEvent(event, data);
        }
    }

    default <T> T getPlugin(Class<T> pluginClass) {
        return getPluginManager() == null ? null : getPluginManager().getPlugin(pluginClass);
    }
}
