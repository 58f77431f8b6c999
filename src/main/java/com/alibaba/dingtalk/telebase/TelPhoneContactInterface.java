package com.alibaba.dingtalk.telebase;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.List;

public class TelPhoneContactInterface {

    public static TelPhoneContactInterface getInstance() {
        return PluginManager.getInstance().getPlugin(TelPhoneContactInterface.class);
    }

    public Object addPhoneContact(String p0, byte[] p1, List<String> p2, String p3, String p4) {
        return null;
    }
}
