package com.alibaba.android.dingtalk.ads.base;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module entry of in-app ads, registered as "module_ads". This default serves no ads: it keeps
 * who listens to which slot and which slots the user hid, and never sends content.
 */
@RegisterPlugin("module_ads")
public class AdsInterface extends BasePlugin {
    protected final Map<String, AdsListener> listeners = new ConcurrentHashMap<>();
    protected final Set<String> hiddenSlots = ConcurrentHashMap.newKeySet();

    public static AdsInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(AdsInterface.class);
    }

    public void register(String slotId, AdsListener listener) {
        if (slotId != null && listener != null) {
            listeners.put(slotId, listener);
        }
    }

    public void unregister(String slotId) {
        if (slotId != null) {
            listeners.remove(slotId);
        }
    }

    /** Hides (or shows again) a slot's ad widget. */
    public void setWidgetHiden(String slotId, boolean hidden) {
        if (slotId == null) {
            return;
        }
        if (hidden) {
            hiddenSlots.add(slotId);
        } else {
            hiddenSlots.remove(slotId);
        }
    }
}
