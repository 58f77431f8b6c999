/*
 * Exposes the work tab's raw plugin configuration as typed getters, each bound by a @Slot
 * annotation to the config key of the same name. setRawConfig stores the config that every getter
 * reads; string and list slots go through PluginLoader, while integer and boolean slots read the
 * config directly, with a fallback from PluginLoader.loadDefault. Until a config is set, the
 * integer and boolean getters return null, while what the loader-based getters return depends on
 * PluginLoader. All tab behaviour is inherited unchanged from HomeWorkApp.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.List;

/**
 * Adds no tab behaviour, only configuration access; every slot declares an empty default and an
 * empty description.
 */
public final class HomeWorkConfig extends HomeWorkApp implements RawConfigHolder {
    /**
     * Holds whatever setRawConfig last passed, including null.
     */
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig config) {
        rawConfig = config;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(value = "appId", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getAppIdBySlot() {
        // Every String slot follows this pattern: the stored config, the key, and this instance as
        // the third argument.
        return PluginLoader.loadString(rawConfig, "appId", this);
    }

    @Override
    @Slot(value = "appType", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getAppType() {
        return PluginLoader.loadString(rawConfig, "appType", this);
    }

    @Override
    @Slot(value = "order", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public Integer getOrder() {
        // Copied to a local so the null check and the read use the same reference; a null config
        // yields null rather than the default.
        RawConfig rawConfig = this.rawConfig;
        return rawConfig == null ? null : rawConfig.getInt("order", PluginLoader.loadDefault(this));
    }

    @Override
    @Slot(value = "seatType", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getSeatType() {
        return PluginLoader.loadString(rawConfig, "seatType", this);
    }

    @Override
    @Slot(value = "editable", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public Boolean isEditable() {
        RawConfig rawConfig = this.rawConfig;
        // Same pattern as getOrder: a null config gives null, otherwise the configured boolean or
        // the loaded default.
        return rawConfig == null ? null : rawConfig.getBoolean("editable", PluginLoader.loadDefault(this));
    }

    @Override
    @Slot(value = "seatTypeFixed", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public Boolean isSeatTypeFixed() {
        RawConfig rawConfig = this.rawConfig;
        return rawConfig == null
                ? null
                : rawConfig.getBoolean("seatTypeFixed", PluginLoader.loadDefault(this));
    }

    @Override
    @Slot(value = "cacheStrategy", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getCacheStrategy() {
        return PluginLoader.loadString(rawConfig, "cacheStrategy", this);
    }

    @Override
    @Slot(value = "openUrl", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getOpenUrl() {
        return PluginLoader.loadString(rawConfig, "openUrl", this);
    }

    @Override
    @Slot(value = "title", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getTitle() {
        return PluginLoader.loadString(rawConfig, "title", this);
    }

    @Override
    @Slot(value = "iconText", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getIconText() {
        return PluginLoader.loadString(rawConfig, "iconText", this);
    }

    @Override
    @Slot(value = "iconMediaId", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getIconMediaId() {
        return PluginLoader.loadString(rawConfig, "iconMediaId", this);
    }

    @Override
    @Slot(value = "activeIconMediaId", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getActiveIconMediaId() {
        return PluginLoader.loadString(rawConfig, "activeIconMediaId", this);
    }

    @Override
    @Slot(value = "iconFont", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getIconFont() {
        return PluginLoader.loadString(rawConfig, "iconFont", this);
    }

    @Override
    @Slot(value = "activeIconFont", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getActiveIconFont() {
        return PluginLoader.loadString(rawConfig, "activeIconFont", this);
    }

    @Override
    @Slot(value = "containerAppId", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getContainerAppId() {
        return PluginLoader.loadString(rawConfig, "containerAppId", this);
    }

    @Override
    @Slot(value = "subApps", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List<IHomeTabApp> getSubApps() {
        // The only list slot; elements are loaded as IHomeTabApp, with an empty string as the
        // fourth argument.
        return PluginLoader.loadList(rawConfig, "subApps", this, "", IHomeTabApp.class);
    }

    @Override
    @Slot(value = "condition", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getCondition() {
        return PluginLoader.loadString(rawConfig, "condition", this);
    }

    @Override
    @Slot(value = "badgeSlotKey", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getBadgeSlotKey() {
        return PluginLoader.loadString(rawConfig, "badgeSlotKey", this);
    }

    @Override
    @Slot(value = "initNotificationType", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getInitNotificationType() {
        return PluginLoader.loadString(rawConfig, "initNotificationType", this);
    }

    @Override
    @Slot(value = "initNotificationNum", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public Integer getInitNotificationNum() {
        RawConfig rawConfig = this.rawConfig;
        // Like getOrder: null without a config, otherwise the configured int or the loaded
        // default.
        return rawConfig == null ? null : rawConfig.getInt("initNotificationNum", PluginLoader.loadDefault(this));
    }

    @Override
    @Slot(value = "initNotificationText", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getInitNotificationText() {
        return PluginLoader.loadString(rawConfig, "initNotificationText", this);
    }

    @Override
    @Slot(value = "initNotificationImage", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getInitNotificationImage() {
        return PluginLoader.loadString(rawConfig, "initNotificationImage", this);
    }
}
