package com.alibaba.android.dingtalkbase.tools;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class ProcessRebootManager {

    public enum RebootScene {
        SCENE_KICKOUT;
    }

    public static ProcessRebootManager getInstance() {
        return PluginManager.getInstance().getPlugin(ProcessRebootManager.class);
    }

    public Object rebootCallback;

    public boolean rebooting;

    public void reboot(RebootScene p0) {
        
    }
}
