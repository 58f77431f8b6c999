package unnamed;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.event.IEventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugins of one live room, one of each class: added ones build their widgets, all of them
 * and the room's listeners hear the events any of them publishes, and they are destroyed with the
 * room. They share the room's state.
 */
public class PluginManager {
    private final LiveRoomState roomState;
    private final Map<Class<?>, BasePlugin> plugins = new LinkedHashMap<>();
    private final List<IEventListener> listeners = new CopyOnWriteArrayList<>();

    public PluginManager(LiveRoomState roomState) {
        this.roomState = roomState;
    }

    public LiveRoomState getRoomState() {
        return roomState;
    }

    /** Adds plugin as the room's plugin of pluginClass (the one before goes) and builds its widget. */
    public <T extends BasePlugin> void addPlugin(Class<T> pluginClass, T plugin) {
        if (pluginClass == null || plugin == null) {
            return;
        }
        removePlugin(pluginClass);
        plugin.roomPlugins = this;
        plugins.put(pluginClass, plugin);
        plugin.createWidget();
    }

    public <T> T getPlugin(Class<T> pluginClass) {
        Object plugin = plugins.get(pluginClass);
        return pluginClass.isInstance(plugin) ? pluginClass.cast(plugin) : null;
    }

    public void removePlugin(Class<?> pluginClass) {
        BasePlugin plugin = plugins.remove(pluginClass);
        if (plugin != null) {
            plugin.onDestroy();
            plugin.roomPlugins = null;
        }
    }

    /** Every plugin, then every listener, hears event. */
    public void publishEvent(Event event, Object data) {
        for (BasePlugin plugin : new ArrayList<>(plugins.values())) {
            plugin.onEvent(event, data);
        }
        for (IEventListener listener : listeners) {
            listener.onEvent(event, data);
        }
    }

    public void addListener(IEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IEventListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        for (Class<?> pluginClass : new ArrayList<>(plugins.keySet())) {
            removePlugin(pluginClass);
        }
        listeners.clear();
    }
}
