package unnamed;

import com.alibaba.android.avbase.event.Event;

/**
 * Base of module entry points handed out by the plugin registry: the framework's
 * {@link com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin} under the name the
 * module code uses. The plugins of a live room build on it too: the room creates their widgets,
 * hands them its events and destroys them with it; each step does nothing unless overridden.
 */
public abstract class BasePlugin extends com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin {
    /** The room the plugin is in, while it is. */
    PluginManager roomPlugins;

    /** The state of the room the plugin is in; null outside a room. */
    public LiveRoomState getLiveRoomState() {
        return roomPlugins == null ? null : roomPlugins.getRoomState();
    }

    /** Tells the room's plugins and views of event; nothing outside a room. */
    public void publishEvent(Event event, Object data) {
        if (roomPlugins != null) {
            roomPlugins.publishEvent(event, data);
        }
    }

    /** Builds the plugin's views in the room. */
    public void createWidget() {
    }

    /** An event published in the room. */
    public void onEvent(Event event, Object data) {
    }

    /** The room is closing. */
    public void onDestroy() {
    }
}
