/*
 * Adds config holding to the switch-camera toggle: the RawConfigHolder methods store and return
 * one RawConfig, and the view decorator is loaded through PluginLoader from the "viewDecorator"
 * slot of that config.
 */
package unnamed;

import com.alibaba.android.teleconf.moban.interfaces.IViewDecorator;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * 玩法右上角显示切换摄像头的按钮的ViewPlugin
 */
public final class RawConfigSwitchCameraToggle extends SwitchCameraToggle implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(RawConfig config) {
        rawConfig = config;
    }

    @Override
    public final RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(value = "viewDecorator", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public final IViewDecorator getViewDecorator() {
        // Reads the field at call time, so setRawConfig must run first for the slot to be resolved
        // from a config.
        return PluginLoader.loadSlot(rawConfig, "viewDecorator", this, "", IViewDecorator.class, false);
    }
}
